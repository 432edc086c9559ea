/*
 * Realm entity for a map location, filled from JSON through the Gson names on its fields. It
 * exposes its coordinates as a Maps LatLng and picks a pin drawable from its building type and
 * whether it is selected; getMarkerIcon wraps that drawable as a Maps BitmapDescriptor.
 */
package com.tallaza.rennes1univtools.databases.entities;

import androidx.annotation.DrawableRes;

import com.tallaza.rennes1univtools.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Map markers entity.
 */
public class Building extends RealmObject {

    /**
     * Id from server.
     */
    @PrimaryKey
    @SerializedName("id")
    public long mId;

    /**
     * Marker type.
     */
    @Index
    @SerializedName("buildingType")
    public String mBuildingType;

    /**
     * Id of the related Campus.
     * @see Campus
     */
    @Index
    @SerializedName("campusId")
    public long mCampusId;

    @SerializedName("name")
    public String mName;

    @SerializedName("description")
    public String mDescription;


    @SerializedName("latitude")
    public double mLatitude;

    @SerializedName("longitude")
    public double mLongitude;

    /**
     * Constructor necessary for gson and realm.
     */
    public Building() {}

    public long getId() {
        return this.mId;
    }

    public String getBuildingType() {
        return mBuildingType;
    }

    public String getName() {
        return this.mName;
    }

    public String getDescription() {
        return this.mDescription;
    }

    /**
     * A new LatLng is built on each call from the stored latitude and longitude.
     */
    public LatLng getPosition() {
        return new LatLng(this.mLatitude, this.mLongitude);
    }

    @DrawableRes
    public int getMarkerIconDrawable(boolean selected) {
        // mBuildingType must be non-null here, since switching on a null String throws a
        // NullPointerException.
        int out;
        // simple switch, single depends case
        if (selected) {
            // The plain pin is the default; "BUILDING" and any type not listed keep it.
            out = R.drawable.ic_map_pin_selected;
            switch (getBuildingType()) {
                case "TRANSPORT":
                    out = R.drawable.ic_map_pin_selected_train;
                    break;
                case "RESTAURANT":
                    out = R.drawable.ic_map_pin_selected_restaurant;
                    break;
                case "BUILDING":
                    break;
                // "CARPARK" falls through to the library pin, so a selected carpark gets
                // ic_map_pin_selected_library.
                case "CARPARK":
                case "LIBRARY":
                    out = R.drawable.ic_map_pin_selected_library;
                    break;
            }

        }
        else{
            out = R.drawable.ic_map_pin;
            switch (getBuildingType()) {
                case "TRANSPORT":
                    out = R.drawable.ic_map_pin_train;
                    break;
                case "RESTAURANT":
                    out = R.drawable.ic_map_pin_restaurant;
                    break;
                case "BUILDING":
                    break;
                case "CARPARK":
                case "LIBRARY":
                    out = R.drawable.ic_map_pin_library;
                    break;
            }
        }
        return out;
    }

    /**
     * BitmapDescriptorFactory loads the drawable chosen above as a marker icon for the given
     * selection state.
     */
    public BitmapDescriptor getMarkerIcon(boolean selected) {
        return BitmapDescriptorFactory.fromResource(this.getMarkerIconDrawable(selected));
    }
}
