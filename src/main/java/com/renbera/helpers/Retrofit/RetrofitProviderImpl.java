/*
 * Builds a Gson-converting Retrofit client for the app's base URL, keeping only the application
 * context.
 */
package com.renbera.helpers.Retrofit;

import android.content.Context;

import com.renbera.general.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's own API at Constants.getBaseUrl.
 */
public class RetrofitProviderImpl implements RetrofitProvider {

    private final Context context;

    public RetrofitProviderImpl(Context context) {
        // The application context is kept rather than the one passed in, so an activity handed to
        // this constructor is not held.
        this.context = context.getApplicationContext();
    }

    @Override
    public Retrofit getRetrofit() {
        // A new Retrofit instance is built, and the base URL is read again, on every call.
        return new Retrofit.Builder()
                .baseUrl(Constants.getBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
