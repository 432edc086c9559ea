// Stand-in for the LocationLiveData library (not served here): emits the fixes of Android's LocationManager while observed.
package com.cymelix.locationlivedata;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * While active, starts from the newest last known fix and then follows the updates of every
 * enabled GPS, fused or network provider.
 */
public class LocationLiveData extends LiveData<Location> {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, "fused", LocationManager.NETWORK_PROVIDER};

    /**
     * Receives the errors of the location service; every method has a default.
     */
    public interface OnErrorCallback {
        default void onLocationError(Exception error) {
            Log.w("LocationLiveData", "Location error", error);
        }
    }

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final long mMinTimeMs;
    private final float mMinDistanceMeters;
    private final OnErrorCallback mOnErrorCallback;
    private final LocationListener mListener = this::setValue;

    private LocationLiveData(Context context, long minTimeMs, float minDistanceMeters, OnErrorCallback onErrorCallback) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mMinTimeMs = minTimeMs;
        mMinDistanceMeters = minDistanceMeters;
        mOnErrorCallback = onErrorCallback;
    }

    /**
     * Only the update interval (ms) and the smallest displacement (m) are used by this stand-in;
     * the other numbers are accepted as the app passes them.
     */
    public static LocationLiveData create(Context context, int arg1, int arg2, int arg3, int arg4,
                                          int intervalMs, int fastestIntervalMs, int smallestDisplacementMeters,
                                          OnErrorCallback onErrorCallback) {
        return new LocationLiveData(context, Math.min(intervalMs, fastestIntervalMs), smallestDisplacementMeters, onErrorCallback);
    }

    @Override
    protected void onActive() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            onError(new SecurityException("No location permission granted"));
            return;
        }
        List<String> providers = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (mLocationManager.getAllProviders().contains(provider) && mLocationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            // As Play services reports location turned off: its resolution opens the location settings.
            PendingIntent settings = PendingIntent.getActivity(mContext, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            onError(new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "No location provider is enabled", settings)));
            return;
        }
        try {
            Location newest = null;
            for (String provider : providers) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                setValue(newest);
            }
            for (String provider : providers) {
                // Each provider reports its fixes on its own, so GPS and network fixes reach
                // observers one after another without being merged; Play services' fused location
                // client instead gives one combined stream.
                mLocationManager.requestLocationUpdates(provider, mMinTimeMs, mMinDistanceMeters, mListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            mLocationManager.removeUpdates(mListener);
            onError(e);
        }
    }

    @Override
    protected void onInactive() {
        mLocationManager.removeUpdates(mListener);
    }

    private void onError(Exception error) {
        if (mOnErrorCallback != null) {
            mOnErrorCallback.onLocationError(error);
        }
    }
}
