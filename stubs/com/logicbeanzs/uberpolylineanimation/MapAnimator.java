// Stand-in for com.logicbeanzs.uberpolylineanimation.MapAnimator (not served here): puts the route on the map as one polyline at once, without animation.
package com.logicbeanzs.uberpolylineanimation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class MapAnimator {

    private static MapAnimator instance;

    private Polyline routeLine;

    public static MapAnimator getInstance() {
        if (instance == null) {
            instance = new MapAnimator();
        }
        return instance;
    }

    /** Replaces the route drawn by the previous call. */
    public void animateRoute(GoogleMap googleMap, List<LatLng> route) {
        if (routeLine != null) {
            routeLine.remove();
        }
        routeLine = googleMap.addPolyline(new PolylineOptions().addAll(route));
    }
}
