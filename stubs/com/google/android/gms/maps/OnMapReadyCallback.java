// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps is served, but its map renderer can't run here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
