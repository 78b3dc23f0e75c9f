package com.garrovia.mainApp.api.Map8;

import model.AutocompleteResponse;
import model.PlaceDetailsResponse;
import model.RouteResponse;

import qb.f_2;
import qb.s_2;
import qb.t_2;

import retrofit2.Call;

/**
 * Retrofit interface for the Map8 endpoints. Every call takes the API key as the "key" query
 * parameter.
 */
public interface Map8Service {
	@f_2("v2/place/autocomplete")
	Call<AutocompleteResponse> autocomplete(
			@t_2("input") String query,
			@t_2("location") String location,
			@t_2("key") String key
	);

	/**
	 * Both path segments come from the caller, so param must already carry the full coordinate
	 * string and file suffix.
	 */
	@f_2("route/{mode}/{param}")
	Call<RouteResponse> route(
			@s_2("mode") String mode,
			@s_2("param") String param,
			@t_2("key") String key
	);

	@f_2("v2/place/details/json")
	Call<PlaceDetailsResponse> placeDetails(
			@t_2("placeid") String placeid,
			@t_2("key") String key,
			@t_2("postcode") String postcode
	);
}
