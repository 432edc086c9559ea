/*
 * Realm entity for a campus, mapped from JSON through Gson names. It implements NumberPickerable
 * through getId and getName, and it stores a map center with zoom bounds, the id of its City, a
 * Crous restaurant zone string and a thumbnail URL.
 */
package com.tallaza.rennes1univtools.databases.entities;

import com.tallaza.rennes1univtools.common.NumberPickerable;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("unused")
public class Campus extends RealmObject implements NumberPickerable {
    @PrimaryKey
    @SerializedName("id")
    public long mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("latitude")
    public double mLatitude;

    @SerializedName("longitude")
    public double mLongitude;

    @SerializedName("minZoom")
    public int mMinZoom;

    @SerializedName("maxZoom")
    public int mMaxZoom;

    /**
     * The migration creates this column as required, matching the primitive long here.
     */
    @SerializedName("cityId")
    public long mCityId;

    @SerializedName("crousRestaurantZone")
    public String mCrousRestaurantZone;

    @SerializedName("thumbnailUrl")
    public String mThumbnailUrl;

    public Campus() {
    }

    @Override
    public long getId() {
        return this.mId;
    }

    @Override
    public String getName() {
        return this.mName;
    }

    /**
     * A new LatLng is built on each call from the stored coordinates.
     */
    public LatLng getPosition() {
        return new LatLng(this.mLatitude, this.mLongitude);
    }

    public int getMinZoom() {
        return mMinZoom;
    }

    public String getCrousRestaurantZone() {
        return mCrousRestaurantZone;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

}
