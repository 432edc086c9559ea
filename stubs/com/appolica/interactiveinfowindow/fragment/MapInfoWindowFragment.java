// Stand-in for com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment (not served here): a map fragment without a renderer; its view is a plain FrameLayout holding the info-window container.
package com.appolica.interactiveinfowindow.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

public class MapInfoWindowFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private InfoWindowManager infoWindowManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view holds only the info-window container and draws no map tiles, whereas a real
        // Google map fragment shows the map in its view.
        FrameLayout view = new FrameLayout(inflater.getContext());
        infoWindowManager().onParentViewCreated(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pendingCallbacks) {
            deliverMap(callback);
        }
        pendingCallbacks.clear();
    }

    /** The map is posted to the callback once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            deliverMap(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    public InfoWindowManager infoWindowManager() {
        if (infoWindowManager == null) {
            infoWindowManager = new InfoWindowManager(getChildFragmentManager());
            infoWindowManager.onMapReady(googleMap);
        }
        return infoWindowManager;
    }

    private void deliverMap(OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(googleMap));
    }
}
