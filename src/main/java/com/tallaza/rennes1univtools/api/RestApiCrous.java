/*
 * Retrofit service with two GET endpoints under a region path: the restaurant list for a region
 * and the dated menus of one restaurant in it. Each method returns a Call that the caller must
 * execute or enqueue.
 */
package com.tallaza.rennes1univtools.api;

import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuDate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RestApiCrous {
	@GET("regions/{regionid}/restaurants/{restaurantid}/menus")
	Call<List<CrousRestaurantMenuDate>> getCrousRestaurantMenuDate(@Path("regionid") long regionId,
																   @Path("restaurantid") long restaurantId);
	@GET("regions/{regionid}/restaurants")
	Call<List<CrousRestaurant>> getCrousRestaurants(@Path("regionid") long regionId);
}
