/*
 * Retrofit service that lists schools from publication-configurations, then lists the educational
 * groups of one school, whose id fills the {schoolid} path segment.
 */
package com.tallaza.rennes1univtools.api.models;

import com.tallaza.rennes1univtools.databases.entities.School;
import com.tallaza.rennes1univtools.databases.entities.SchoolGroup;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RestUnivNantesEasyAdd {
	@GET("publication-configurations")
	Call<List<School>> getSchools();
	@GET("publication-configurations/{schoolid}/timetables/educational-groups")
	Call<List<SchoolGroup>> getSchoolsGroups(@Path("schoolid") long schoolId);
}
