/*
 * Builds the app's HTTP stack as Dagger bindings: one Gson setup and one logging interceptor feed
 * three OkHttpClient and Retrofit pairs, told apart by the @Aware3, @FactsFamily and @FactsAuth
 * qualifiers. The Aware3 pair takes its base URL from Constants through the @Named("aware3URL")
 * string, while the other two use fixed hosts and add an RxJava2 call adapter. The FactsFamily
 * Retrofit backs AnnouncementsApi and GradebookApi, and the FactsAuth one backs FFAuthApi. No
 * provider here is scoped, so each request for a binding rebuilds its whole chain, including a new
 * OkHttpClient.
 */
package com.renbera.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbera.di.scopes.Aware3;
import com.renbera.di.scopes.FactsAuth;
import com.renbera.di.scopes.FactsFamily;
import com.renbera.general.Constants;
import com.renbera.general.R;
import com.renbera.helpers.BooleanTypeAdapter;
import com.renbera.helpers.Retrofit.AuthInterceptor;
import com.renbera.modules.factsfamily.api.FFAuthApi;
import com.renbera.modules.factsfamily.api.retrofit.AnnouncementsApi;
import com.renbera.modules.factsfamily.api.retrofit.GradebookApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Use to provide okhttpclient and retrofit using Components
 */
@Module
public class NetworkModule {

    /**
     * Holds the last URL returned by the provider below; it is overwritten on every call and is
     * not read anywhere else in this module.
     */
    static String aware3Url;

    @Provides
    @Named("aware3URL")
    static String aware3Url(Context context) {
        aware3Url = Constants.getBaseUrl(context);
        return aware3Url;
    }

    /**
     * Booleans go through BooleanTypeAdapter, nulls are written out rather than dropped, maps with
     * non-string keys serialize as arrays of key/value pairs, and output is pretty-printed.
     */
    @Provides
    Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Boolean.class, new BooleanTypeAdapter());
        gsonBuilder.enableComplexMapKeySerialization();
        gsonBuilder.serializeNulls();
        gsonBuilder.setPrettyPrinting();

        return gsonBuilder.create();
    }

    @Provides
    HttpLoggingInterceptor provideHttpLoggingInterceptor(Context context) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs headers and full request and response bodies for every client below that adds
        // this interceptor, so only development builds (the inDev flag) log at all.
        interceptor.setLevel(context.getResources().getBoolean(R.bool.inDev)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        return interceptor;
    }

    /**
     * Carries only the logging interceptor and no AuthInterceptor, unlike the two Facts clients.
     */
    @Provides
    @Aware3
    OkHttpClient provideOkHttpClient(HttpLoggingInterceptor interceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(interceptor);
        return client.build();
    }

    /**
     * Unlike the Facts Retrofits, no RxJava2 call adapter is registered here, so Aware3 service
     * methods are limited to Retrofit's built-in return types.
     */
    @Provides
    @Aware3
    Retrofit provideRetrofit(Gson gson, @Aware3 OkHttpClient okHttpClient, @Named("aware3URL") String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }


    /**
     * Reads from the injected SharedPreferences; because this binding is unscoped, each Facts
     * client gets its own AuthInterceptor instance.
     */
    @Provides
    AuthInterceptor provideHttpInterceptor(SharedPreferences preferences) {
        return new AuthInterceptor(preferences);
    }

    @FactsFamily
    @Provides
    OkHttpClient provideFactsOkHttpClient(HttpLoggingInterceptor interceptor, AuthInterceptor authInterceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor sees each request after AuthInterceptor has handled it.
        client.addInterceptor(authInterceptor);
        client.addInterceptor(interceptor);
        return client.build();
    }

    @FactsFamily
    @Provides
    Retrofit provideFactsRetrofit(Gson gson, @FactsFamily OkHttpClient okHttpClient) {
        // The base URL is fixed here rather than taken from Constants as the Aware3 one is.
        return new Retrofit.Builder()
                .baseUrl("https://mobileapi-dev.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Both APIs below ask for the FactsFamily Retrofit, but since it is unscoped each gets its own
     * Retrofit and client.
     */
    @Provides
    AnnouncementsApi provideAnnouncementsApi(@FactsFamily Retrofit retrofit) {
        return retrofit.create(AnnouncementsApi.class);
    }

    @Provides
    GradebookApi provideGradebookApi(@FactsFamily Retrofit retrofit) {
        return retrofit.create(GradebookApi.class);
    }


    /**
     * Same interceptor order as the FactsFamily client; only the qualifier and the Retrofit it
     * feeds differ.
     */
    @FactsAuth
    @Provides
    OkHttpClient provideFactsAuthOkHttpClient(HttpLoggingInterceptor interceptor, AuthInterceptor authInterceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(authInterceptor);
        client.addInterceptor(interceptor);
        return client.build();
    }

    @FactsAuth
    @Provides
    Retrofit provideFactsAuthRetrofit(Gson gson, @FactsAuth OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl("https://accounts-dev.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    @Provides
    FFAuthApi provideFactsAuthApi(@FactsAuth Retrofit retrofit) {
        return retrofit.create(FFAuthApi.class);
    }

}
