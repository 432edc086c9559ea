/*
 * Holds the single mutable state that the view model fills in and posts to the fragment: the
 * restaurant list, the favorite-only flag, and the selected city and campus.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous;

import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;

import java.util.ArrayList;
import java.util.List;

public class CrousFragmentState {

    /**
     * Starts as an empty list, so an observer never gets a null list before the first load; the
     * setter can still replace it with whatever it is given.
     */
    public List<CrousRestaurant> mCrousRestaurantList = new ArrayList<>();
    public boolean showOnlyFavorite;

    public City mCurrentCity;
    public Campus mCurrentCampus;

    public List<CrousRestaurant> getCrousRestaurantList() {
        return mCrousRestaurantList;
    }

    public City getCurrentCity() {
        return mCurrentCity;
    }

    public Campus getCurrentCampus() {
        return mCurrentCampus;
    }

    public boolean isShowOnlyFavorite() {
        return showOnlyFavorite;
    }

    public void setCrousRestaurantList(List<CrousRestaurant> crousRestaurantList) {
        mCrousRestaurantList = crousRestaurantList;
    }

    public void setCurrentCity(City currentCity) {
        mCurrentCity = currentCity;
    }

    public void setCurrentCampus(Campus currentCampus) {
        mCurrentCampus = currentCampus;
    }

    public void setShowOnlyFavorite(boolean showOnlyFavorite) {
        this.showOnlyFavorite = showOnlyFavorite;
    }
}
