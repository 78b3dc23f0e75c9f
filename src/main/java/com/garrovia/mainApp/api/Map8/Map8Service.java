/*
 * Declares three endpoints as Retrofit calls: paths are relative to the client's base URL, every
 * method sends the key as a query parameter, and route fills its two path segments from the
 * caller's strings.
 */
package com.garrovia.mainApp.api.Map8;

import model.AutocompleteResponse;
import model.PlaceDetailsResponse;
import directions.Route;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Map8Service {
	@GET("v2/place/autocomplete")
	Call<AutocompleteResponse> autocomplete(
			@Query("input") String query,
			@Query("location") String location,
			@Query("key") String key
	);

	@GET("route/{mode}/{param}")
	Call<Route> route(
			@Path("mode") String mode,
			@Path("param") String param,
			@Query("key") String key
	);

	@GET("v2/place/details/json")
	Call<PlaceDetailsResponse> placeDetails(
			@Query("placeid") String placeid,
			@Query("key") String key,
			@Query("postcode") String postcode
	);
}
