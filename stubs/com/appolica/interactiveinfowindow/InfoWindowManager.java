// Stand-in for com.appolica.interactiveinfowindow.InfoWindowManager (not served here): shows one InfoWindow's Fragment at a time in a container of the map's view, and passes the map's clicks and camera moves on.
package com.appolica.interactiveinfowindow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;

import java.util.Objects;

public class InfoWindowManager {

    // One id per process, so a window fragment restored by the FragmentManager finds its container.
    private static int containerId;

    private final FragmentManager fragmentManager;
    /** The container the shown window sits in. */
    private FrameLayout currentContainer;
    private InfoWindow currentWindow;
    private GoogleMap.OnMapClickListener onMapClickListener;
    private GoogleMap.OnCameraMoveListener onCameraMoveListener;

    public InfoWindowManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** Adds the window container to the map's view. */
    public void onParentViewCreated(ViewGroup parent) {
        if (containerId == 0) {
            containerId = View.generateViewId();
        }
        currentContainer = new FrameLayout(parent.getContext());
        currentContainer.setId(containerId);
        currentContainer.setVisibility(currentWindow != null ? View.VISIBLE : View.GONE);
        parent.addView(currentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Takes the map's click and camera listeners, to pass them on to the ones set here. */
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setOnMapClickListener(latLng -> {
            if (onMapClickListener != null) {
                onMapClickListener.onMapClick(latLng);
            }
        });
        googleMap.setOnCameraMoveListener(() -> {
            if (onCameraMoveListener != null) {
                onCameraMoveListener.onCameraMove();
            }
        });
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraMoveListener(GoogleMap.OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    /** Hides the window if it is the one shown, otherwise shows it in place of any other. */
    public void toggle(InfoWindow window) {
        if (window == currentWindow) {
            hide(window);
        } else {
            show(window);
        }
    }

    public void show(InfoWindow window) {
        Objects.requireNonNull(window, "InfoWindow is null");
        if (window == currentWindow) {
            return;
        }
        fragmentManager.beginTransaction()
                .replace(containerId, window.getWindowFragment())
                .commitNowAllowingStateLoss();
        currentContainer.setVisibility(View.VISIBLE);
        currentWindow = window;
    }

    public void hide(InfoWindow window) {
        hide(window, true);
    }

    public void hide(InfoWindow window, boolean animated) {
        internalHide(currentContainer, window, animated);
    }

    /** Hides the window if it is the one shown in that container; there is no animation here. */
    private void internalHide(FrameLayout container, InfoWindow window, boolean animated) {
        Objects.requireNonNull(window, "InfoWindow is null");
        if (window != currentWindow) {
            return;
        }
        fragmentManager.beginTransaction()
                .remove(window.getWindowFragment())
                .commitNowAllowingStateLoss();
        container.setVisibility(View.GONE);
        currentWindow = null;
    }
}
