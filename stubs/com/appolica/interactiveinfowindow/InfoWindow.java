// Stand-in for com.appolica.interactiveinfowindow.InfoWindow (not served here): a Fragment shown as the window of a marker.
package com.appolica.interactiveinfowindow;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

public class InfoWindow {

    private final Fragment windowFragment;

    /** The marker and its specification are taken and not kept: the window's place is its manager's container. */
    public InfoWindow(Marker marker, MarkerSpecification markerSpec, Fragment windowFragment) {
        this.windowFragment = windowFragment;
    }

    public Fragment getWindowFragment() {
        return windowFragment;
    }

    /** Where the window would sit relative to its marker, in pixels: taken and not kept. */
    public static class MarkerSpecification {

        public MarkerSpecification(int offsetX, int offsetY) {
        }

        public void setCenterByX(boolean centerByX) {
        }

        public void setCenterByY(boolean centerByY) {
        }
    }
}
