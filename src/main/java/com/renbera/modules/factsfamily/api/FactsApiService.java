/*
 * Base class for the feature API services: it caches login values read from SharedPreferences and
 * keeps the stored access and ID tokens in step with AppAuth refreshes. Subclasses call
 * updateToken after a successful refresh and clearToken after a failed one. They read
 * storedAccessToken to set the request token.
 */
package com.renbera.modules.factsfamily.api;

import android.content.SharedPreferences;

import com.renbera.helpers.Retrofit.AuthInterceptor;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;

public abstract class FactsApiService {

    protected SharedPreferences mSharedPrefs;
    protected AuthStateManager mAuthStateManager;
    protected AuthorizationService mAuthService;
    protected AuthInterceptor mTokenInterceptor;

    /**
     * Each of these is copied from preferences once, in the constructor, and a missing key yields
     * an empty string.
     */
    protected String mUsername;
    protected String mTokenId;
    protected String mAccessToken;
    protected String mLoginTime;
    protected String mDistrictCode;
    protected String mLoginType;

    public FactsApiService(
            SharedPreferences sharedPreferences,
            AuthStateManager authStateManager,
            AuthorizationService authorizationService,
            AuthInterceptor interceptor
            ) {
        mSharedPrefs = sharedPreferences;
        mAuthStateManager = authStateManager;
        mAuthService = authorizationService;
        mTokenInterceptor = interceptor;

        mUsername = mSharedPrefs.getString("UserName", "");
        mTokenId = mSharedPrefs.getString("tokenId", "");
        mAccessToken = mSharedPrefs.getString("accessToken", "");
        mLoginTime = mSharedPrefs.getString("loginTime", "");
        mDistrictCode = mSharedPrefs.getString("districtCode", "");
        mLoginType = mSharedPrefs.getString("loginType", "");
    }

    protected void updateToken(String accessToken, String tokenId) {
        mAccessToken = accessToken;
        mTokenId = tokenId;
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a storedAccessToken call straight after sees the new value.
        mSharedPrefs.edit()
                .putString("accessToken", mAccessToken)
                .putString("tokenId", mTokenId)
                .apply();
    }

    protected void clearToken() {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.remove("tokenId");
        editor.remove("accessToken");
        // The auth state is replaced before commit writes the removals. Afterwards
        // storedAccessToken returns an empty string, while the mAccessToken and mTokenId fields
        // keep their last values.
        mAuthStateManager.replace(new AuthState());
        editor.commit();
    }


    /**
     * Returns the stored access token unchanged, or an empty string if none is stored.
     */
    protected String storedAccessToken() {
        return mSharedPrefs.getString("accessToken", "");
    }
}
