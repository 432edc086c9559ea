/*
 * Groups dishes under a category name within a meal. Gson reads it from the keys name and dishes,
 * and Realm persists it with a list of dish objects.
 */
package com.tallaza.rennes1univtools.databases.entities;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CrousRestaurantMenuMealCategory extends RealmObject {

    @SerializedName("name")
    public String mName;

    // list of food dishes
    @SerializedName("dishes")
    public RealmList<CrousRestaurantMenuDish> mDishes;


    public CrousRestaurantMenuMealCategory() {
    }

    public RealmList<CrousRestaurantMenuDish> getDishes() {
        return mDishes;
    }

    public String getName() {
        return mName;
    }
}
