/*
 * Stores one dated menu of a restaurant as a Realm object that Gson fills from the JSON keys id,
 * restaurant_id, date and meal. Each date owns a list of meals, and each meal owns categories of
 * dishes.
 */
package com.tallaza.rennes1univtools.databases.entities;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrousRestaurantMenuDate extends RealmObject {

    /**
     * One static formatter is shared by every instance. Its pattern prints the abbreviated French
     * weekday followed by the day of month padded to two digits, so the 5th ends in 05.
     */
    public static final SimpleDateFormat DISPLAY_FORMATER = new SimpleDateFormat("EEE dd", Locale.FRANCE);

    @PrimaryKey
    @SerializedName("id")
    public long mId;

    @SerializedName("restaurant_id")
    public long mCrousRestaurantId;

    @SerializedName("date")
    public Date mDate;

    @SerializedName("meal")
    public RealmList<CrousRestaurantMenuMeal> mMeals;


    public CrousRestaurantMenuDate() {
    }

    public RealmList<CrousRestaurantMenuMeal> getCrousMenuMealList() {
        return mMeals;
    }

    public String getDateDisplay() {
        return DISPLAY_FORMATER.format(mDate);
    }

    /**
     * The boxed Long is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setCrousRestaurantId(Long crousRestaurantId) {
        mCrousRestaurantId = crousRestaurantId;
    }
}
