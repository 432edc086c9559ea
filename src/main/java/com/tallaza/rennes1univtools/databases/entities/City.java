/*
 * Realm entity for a city, mapped from JSON, carrying the Crous region id used for its
 * restaurants. It implements NumberPickerable through getId and getName, and it defines equality
 * by id and name.
 */
package com.tallaza.rennes1univtools.databases.entities;

import com.tallaza.rennes1univtools.common.NumberPickerable;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("unused")
public class City extends RealmObject implements NumberPickerable{
    @PrimaryKey
    @SerializedName("id")
    public long mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("crousRegionId")
    public long mCrousRegionId;

    public City() {
    }

    public long getCrousRegionId() {
        return mCrousRegionId;
    }

    @Override
    public long getId() {
        return this.mId;
    }

    @Override
    public String getName() {
        return this.mName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        City city = (City) o;

        // Only mId and mName are compared; mCrousRegionId plays no part in equality.
        if (mId != city.mId) return false;
        return mName != null ? mName.equals(city.mName) : city.mName == null;

    }

    @Override
    public int hashCode() {
        // The 64-bit id is folded into an int by xoring its high and low halves; for mId = (1L <<
        // 32) | 5 this gives 1 ^ 5 = 4, then 31 * 4 plus the name's hash, or plus 0 for a null
        // name.
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        return result;
    }
}
