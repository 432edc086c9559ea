/*
 * Holds one named meal of a dated menu, read by Gson from the keys name and foodcategory and
 * stored by Realm. Its category list leads on to the dish entries.
 */
package com.tallaza.rennes1univtools.databases.entities;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CrousRestaurantMenuMeal extends RealmObject {

    @SerializedName("name")
    public String mName;

    @SerializedName("foodcategory")
    public RealmList<CrousRestaurantMenuMealCategory> mFoodCategories;

    public CrousRestaurantMenuMeal() {
    }

    public RealmList<CrousRestaurantMenuMealCategory> getCrousMenuMealCategoryList() {
        return mFoodCategories;
    }

    public String getName() {
        return mName;
    }
}
