/*
 * Retrofit interface that GETs the end user for the identifier in the URL path, sending app id and
 * API key as query parameters.
 */
package com.renbera.api;

import com.renbera.general.api.model.EndUser;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EndUserService {

    @GET("api/user/identifier/{identifier}")
    Call<EndUser> getEndUser(@Path("identifier") String identifier, @Query("app_id") String appId, @Query("api_key") String apiKey);
}
