/*
 * Retrofit service with three GET endpoints that take no parameters, returning lists of cities,
 * campuses and buildings; the relative paths resolve against the base URL set on the Retrofit
 * builder.
 */
package com.tallaza.rennes1univtools.api;

import com.tallaza.rennes1univtools.databases.entities.Building;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RestApiRennesUnivtools {
	@GET("city")
	Call<List<City>> getCities();
	@GET("campus")
	Call<List<Campus>> getCampuses();
	@GET("building")
	Call<List<Building>> getBuildings();
}
