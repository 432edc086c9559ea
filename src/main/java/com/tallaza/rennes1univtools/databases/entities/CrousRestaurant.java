/*
 * Realm entity for a Crous restaurant, mapped from JSON through Gson names, with a favorite flag
 * and a region id. getOpenStatusRessources reads the current day's three-character code from the
 * comma-separated opening list and maps it to a string resource describing which services are
 * open.
 */
package com.tallaza.rennes1univtools.databases.entities;

import com.tallaza.rennes1univtools.R;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;

/**
 * Restaurant model.
 */
@SuppressWarnings("unused")
public class CrousRestaurant extends RealmObject {
    public CrousRestaurant() {
    }

    @PrimaryKey
    @SerializedName("id")
    public long mId;

    @SerializedName("title")
    public String mTitle;

    public String mNormalizedTitle;

    @SerializedName("type")
    public String mType;

    @SerializedName("opening")
    public String mOpeningHour;

    @SerializedName("closing")
    public String mClosingHour;

    @SerializedName("zone")
    public String mZone;

    @SerializedName("short_desc")
    public String mShortDesc;

    @SerializedName("infos")
    public String mDesc;

    @SerializedName("image_url")
    public String mImageURL;

    @SerializedName("thumbnail_url")
    public String mImageSmallURL;

    @SerializedName("contact")
    public String mContact;

    public boolean mIsFavorite;

    @SerializedName("regionId")
    public long mRegionId;

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setFavorite(boolean favorite) {
        mIsFavorite = favorite;
    }

    public void setRegionId(long regionId) {
        this.mRegionId = regionId;
    }

    public String getImageSmallURL() {
        return mImageSmallURL;
    }

    public String getOpeningHour() {
        return mOpeningHour;
    }

    public int getOpenStatusRessources(Calendar today) {
        // Monday is index 0, Sunday index 6
        int n = today.get(Calendar.DAY_OF_WEEK) - 2;
        if (n < 0) {
            n = 6;
        }
        // mOpeningHour must hold at least n + 1 comma-separated entries, or indexing the split
        // array throws.
        String s = getOpeningHour().split(",")[n];
        // Any mClosingHour other than "0" reports closed whatever the day's code is; mClosingHour
        // must be non-null.
        if (!mClosingHour.equals("0") || "000".equals(s)) {
            return R.string.restaurant_closed;
        }
        // The three characters flag lunch, dinner and sandwich service in that order, so "110"
        // means lunch and dinner.
        if ("100".equals(s)) {
            return R.string.restaurant_open_lunch;
        }
        if ("010".equals(s)) {
            return R.string.restaurant_open_dinner;
        }
        if ("001".equals(s)) {
            return R.string.restaurant_open_sandwich;
        }
        if ("110".equals(s)) {
            return R.string.restaurant_open_lunch_dinner;
        }
        if ("011".equals(s)) {
            return R.string.restaurant_open_dinner_sandwich;
        }
        if ("101".equals(s)) {
            return R.string.restaurant_open_lunch_sandwich;
        }
        if ("111".equals(s)) {
            return R.string.restaurant_open_all;
        }
        // An unrecognized code gives -1, which is not a string resource id, so callers must check
        // for it before use.
        return -1;
    }
}
