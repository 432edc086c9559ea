// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps is served, but its map renderer can't run here): takes the gesture switches the app sets and keeps none.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
