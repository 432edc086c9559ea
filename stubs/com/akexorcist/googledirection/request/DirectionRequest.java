// Stand-in for com.akexorcist.googledirection.request.DirectionRequest (not served here): no web service; the route is the straight segment from origin to destination.
package com.akexorcist.googledirection.request;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectionRequest {

    private static final int SEGMENTS = 8;

    private final String serverKey;
    private LatLng origin;
    private LatLng destination;

    public DirectionRequest(String serverKey) {
        this.serverKey = serverKey;
    }

    public DirectionRequest from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public DirectionRequest to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    /** Accepted; a straight route is the same for every mode. */
    public DirectionRequest transportMode(String transportMode) {
        return this;
    }

    /** Accepted; the result has no text to translate. */
    public DirectionRequest language(String language) {
        return this;
    }

    /** Accepted; the result carries no distances. */
    public DirectionRequest unit(String unit) {
        return this;
    }

    /**
     * Delivers on the main thread: a failure without both points or while the device has no
     * active network (the service is remote), a REQUEST_DENIED direction
     * without a key, otherwise an OK direction with one route of one leg whose points split the
     * straight segment into SEGMENTS equal steps.
     */
    public void execute(DirectionCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (origin == null || destination == null) {
            Throwable error = new IllegalArgumentException("Origin and destination are required");
            mainHandler.post(() -> callback.onDirectionFailure(error));
            return;
        }
        if (!isNetworkConnected()) {
            Throwable error = new IOException("No network to reach the directions service");
            mainHandler.post(() -> callback.onDirectionFailure(error));
            return;
        }
        Direction direction;
        if (serverKey == null || serverKey.isEmpty()) {
            direction = new Direction("REQUEST_DENIED", Collections.emptyList());
        } else {
            ArrayList<LatLng> points = new ArrayList<>();
            for (int i = 0; i <= SEGMENTS; i++) {
                double f = (double) i / SEGMENTS;
                points.add(new LatLng(origin.latitude + f * (destination.latitude - origin.latitude),
                        origin.longitude + f * (destination.longitude - origin.longitude)));
            }
            List<Route> routes = Collections.singletonList(new Route(Collections.singletonList(new Leg(points))));
            direction = new Direction("OK", routes);
        }
        String rawBody = "{\"status\":\"" + direction.getStatus() + "\"}";
        mainHandler.post(() -> callback.onDirectionSuccess(direction, rawBody));
    }

    /** The device's network state, as the app's process sees it; without an application, assumed connected. */
    private static boolean isNetworkConnected() {
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
