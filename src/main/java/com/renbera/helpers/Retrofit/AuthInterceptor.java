package com.renbera.helpers.Retrofit;

import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the FACTS access token as a bearer Authorization header. The graph hands out a new instance
 * on every injection, so the token set through any instance is shared by all of them.
 */
public class AuthInterceptor implements Interceptor {

    private static volatile String token;

    private final SharedPreferences preferences;

    public AuthInterceptor(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void setToken(String token) {
        AuthInterceptor.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String accessToken = token != null ? token : preferences.getString("accessToken", "");
        Request request = chain.request();
        if (accessToken == null || accessToken.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header("Authorization", "Bearer " + accessToken)
                .build());
    }
}
