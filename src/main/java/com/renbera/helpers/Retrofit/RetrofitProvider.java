package com.renbera.helpers.Retrofit;

import retrofit2.Retrofit;

/**
 * Describes object which shall return Retrofit object from {@link #getRetrofit()} method.
 */
public interface RetrofitProvider {
    /**
     * Returns the Retrofit instance this provider exposes to its callers.
     */
    Retrofit getRetrofit();
}
