/*
 * Realm-stored dish whose name Gson fills from the JSON key "name", read back through getName.
 */
package com.tallaza.rennes1univtools.databases.entities;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One dish of a food category.
 */
public class CrousRestaurantMenuDish extends RealmObject {

    @SerializedName("name")
    public String mName;

    public CrousRestaurantMenuDish() {
    }

    public String getName() {
        return mName;
    }
}
