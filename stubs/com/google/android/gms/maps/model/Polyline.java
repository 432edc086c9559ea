// Stand-in for com.google.android.gms.maps.model.Polyline (play-services-maps is served, but its map renderer can't run here): a line held by a GoogleMap stand-in, nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final Collection<Polyline> mapPolylines;

    /** Made by GoogleMap.addPolyline; the line takes itself out of mapPolylines on remove(). */
    public Polyline(PolylineOptions options, Collection<Polyline> mapPolylines) {
        this.points = new ArrayList<>(options.getPoints());
        this.mapPolylines = mapPolylines;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        mapPolylines.remove(this);
    }
}
