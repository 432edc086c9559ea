package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 *
 * Class that define the user position on the map. The position is characterized by his {@link LatLng} and his
 * rotation on the map.
 */
public class MyPositionState {

    /**
     * Both fields are public and unchecked, so they can change outside the setters, and the
     * position may be null.
     */
    public LatLng mLatLngPosition;
    public float  mRotation;

    /**
     * Constructor
     */
    public MyPositionState( LatLng position, float rotation) {
        mLatLngPosition = position;
        mRotation = rotation;
    }

    /**
     * @return the position of the user, expressed in latitude / longitude.
     */
    public LatLng getLatLngPosition() {
        return mLatLngPosition;
    }

    /**
     * @return the rotation of the user on the map.
     */
    public float getRotation() {
        // Returns the value exactly as last set; no normalisation is applied.
        return mRotation;
    }

    /**
     * Set the position of the user as {@link LatLng}.
     * @param latLngPosition
     */
    public void setLatLngPosition(LatLng latLngPosition) {
        mLatLngPosition = latLngPosition;
    }

    /**
     * Set the rotation of the user on the map.
     * @param rotation
     */
    public void setRotation(float rotation) {
        mRotation = rotation;
    }
}
