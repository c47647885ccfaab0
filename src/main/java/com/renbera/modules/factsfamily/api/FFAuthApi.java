/*
 * Retrofit declarations for the token and user-info endpoints, with paths resolved against the
 * client's base URL.
 */
package com.renbera.modules.factsfamily.api;

import com.renbera.api.model.UserInfo;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface FFAuthApi {

    @POST("connect/token")
    Observable<Response> requestPWToken();

    @GET("connect/userinfo")
    Observable<UserInfo> getUserInfo();

}
