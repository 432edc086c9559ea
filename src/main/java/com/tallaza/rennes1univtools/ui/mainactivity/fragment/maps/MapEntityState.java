/*
 * Holds the map screen's UI state: the current campus, the loaded buildings, which building types
 * are shown, the selected marker and an optional itinerary marker. Itinerary mode is not stored as
 * a separate flag. It is derived from whether the itinerary marker is non-null, so setting or
 * clearing that marker starts or ends the mode. Setters store the given references directly.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import androidx.annotation.Nullable;

import com.tallaza.rennes1univtools.databases.entities.Building;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Current Map UI State.
 */
public class MapEntityState {

    public Campus mCampus;

    public List<Building> mBuildingList;

    /**
     * Type filter checked by isBuildingTypeShow; only buildings whose type string is in this list
     * count as shown.
     */
    public List<String> mBuildingTypesToShow;

    public Marker mMarkerSelected;

    @Nullable
    public Marker mMarkerItinerary; //if not null itinerary mode started

    public MapEntityState() {
        mBuildingList = new ArrayList<>();
        mBuildingTypesToShow = new ArrayList<>();
        // By default all five listed types are shown, so the filter starts out permissive.
        mBuildingTypesToShow.addAll(Arrays.asList("BUILDING", "RESTAURANT", "CARPARK", "LIBRARY", "TRANSPORT"));
    }

    /**
     * Uses List.contains, so matching is exact and case-sensitive: "LIBRARY" is shown by default
     * but "library" is not.
     */
    public boolean isBuildingTypeShow(String buildingType) {
        return mBuildingTypesToShow.contains(buildingType);
    }

    public List<Building> getBuildingList() {
        return mBuildingList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here too.
     */
    public void setBuildingList(List<Building> buildingList) {
        mBuildingList = buildingList;
    }

    public List<String> getBuildingTypesToShow() {
        return mBuildingTypesToShow;
    }

    /**
     * Replaces the whole filter list; a list without "CARPARK", for example, makes
     * isBuildingTypeShow("CARPARK") return false.
     */
    public void setBuildingTypesToShow(List<String> buildingTypesToShow) {
        this.mBuildingTypesToShow = buildingTypesToShow;
    }

    public Marker getMarkerSelected() {
        return mMarkerSelected;
    }

    public void setMarkerSelected(Marker markerSelected) {
        this.mMarkerSelected = markerSelected;
    }

    @Nullable
    public Marker getMarkerItinerary() {
        return mMarkerItinerary;
    }

    /**
     * Passing null leaves itinerary mode, since isItineraryMode only tests for a non-null marker.
     */
    public void setMarkerItinerary(@Nullable Marker markerItineraryMode) {
        this.mMarkerItinerary = markerItineraryMode;
    }

    public boolean isItineraryMode() {
        return (mMarkerItinerary != null);
    }

    public Campus getCampus() {
        return mCampus;
    }

    public void setCampus(Campus campus) {
        this.mCampus = campus;
    }
}
