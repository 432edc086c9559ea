// Stand-in for com.appolica.interactiveinfowindow.InfoWindow (not served here): a Fragment shown as the window of a marker.
package com.appolica.interactiveinfowindow;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

public class InfoWindow {

    private final Marker marker;
    private final MarkerSpecification markerSpec;
    private final Fragment windowFragment;

    public InfoWindow(Marker marker, MarkerSpecification markerSpec, Fragment windowFragment) {
        this.marker = marker;
        this.markerSpec = markerSpec;
        this.windowFragment = windowFragment;
    }

    public Marker getMarker() {
        return marker;
    }

    public MarkerSpecification getMarkerSpec() {
        return markerSpec;
    }

    public Fragment getWindowFragment() {
        return windowFragment;
    }

    /** Where the window sits relative to its marker, in pixels. */
    public static class MarkerSpecification {
        private final int offsetX;
        private final int offsetY;
        private boolean centerByX = true;
        private boolean centerByY = true;

        public MarkerSpecification(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public int getOffsetY() {
            return offsetY;
        }

        public boolean isCenterByX() {
            return centerByX;
        }

        public void setCenterByX(boolean centerByX) {
            this.centerByX = centerByX;
        }

        public boolean isCenterByY() {
            return centerByY;
        }

        public void setCenterByY(boolean centerByY) {
            this.centerByY = centerByY;
        }
    }
}
