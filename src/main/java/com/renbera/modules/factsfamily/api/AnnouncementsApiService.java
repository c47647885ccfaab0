/*
 * Fetches school and class announcements, their details, and user info, and hands each result to
 * an RxJava Observer supplied by the caller. Each announcement method first asks the current
 * AppAuth state for fresh tokens. It then saves them through the FactsApiService base and sets the
 * stored access token on the application's AuthInterceptor. Only after that does it subscribe the
 * Retrofit call. A failed refresh clears the stored tokens and reports the error to the Observer
 * without making the request, and results arrive on the Android main thread.
 */
package com.renbera.modules.factsfamily.api;

import android.content.SharedPreferences;

import com.renbera.api.model.UserInfo;
import com.renbera.general.Aware3Application;
import com.renbera.general.Log;
import com.renbera.helpers.Retrofit.AuthInterceptor;
import com.renbera.modules.factsfamily.api.model.AnnouncementDetail;
import com.renbera.modules.factsfamily.api.model.AnnouncementsResponse;
import com.renbera.modules.factsfamily.api.model.ClassAnnouncement;
import com.renbera.modules.factsfamily.api.retrofit.AnnouncementsApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.openid.appauth.AuthorizationService;

@Singleton
public class AnnouncementsApiService extends FactsApiService {

    private static final String TAG = AnnouncementsApiService.class.getSimpleName();

    private AnnouncementsApi mApi;
    /**
     * Used only by getUserInfo, which calls the connect/userinfo endpoint.
     */
    private FFAuthApi mAuthApi;

    @Inject
    public AnnouncementsApiService(
            AnnouncementsApi api,
            FFAuthApi authApi,
            SharedPreferences sharedPreferences,
            AuthStateManager authStateManager,
            AuthorizationService authorizationService,
            AuthInterceptor interceptor) {
        // The base constructor loads the cached login and token values from preferences, so they
        // are set before any request method runs.
        super(sharedPreferences, authStateManager, authorizationService, interceptor);
        mApi = api;
        mAuthApi = authApi;
    }

    public void getSchoolAnnouncements(String beginDate, Observer<AnnouncementsResponse> subscriber) {
        // The callback gets either usable tokens or an exception and branches on ex, so the
        // announcement request runs only when a token was obtained.
        mAuthStateManager.getCurrent().performActionWithFreshTokens(mAuthService, (accessToken, idToken, ex) -> {
            if (ex != null) {
                Log.e(TAG, "Token Refresh failed: " + ex.getLocalizedMessage());
                // Removes the stored tokens and replaces the auth state with a new, empty
                // AuthState before the error reaches the Observer.
                clearToken();
                subscriber.onError(ex);
            } else {
                updateToken(accessToken, idToken);
                // The interceptor takes the token that updateToken just saved, and this has to
                // happen before the subscribe below sends the request.
                Aware3Application.getAppContext().getAppComponent().authInterceptor().setToken(storedAccessToken());
                // subscribeOn runs the network call on the IO scheduler, and observeOn delivers
                // onNext, onError and onComplete on the main thread, so the Observer can touch
                // views directly.
                mApi.getSchoolAnnouncements(beginDate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }
        });
    }

    /**
     * Same token flow as getSchoolAnnouncements; only the endpoint and the id argument differ.
     */
    public void getSchoolAnnouncementDetail(Integer id, Observer<AnnouncementDetail> subscriber) {
        mAuthStateManager.getCurrent().performActionWithFreshTokens(mAuthService, (accessToken, idToken, ex) -> {
            if (ex != null) {
                Log.e(TAG, "Token Refresh failed: " + ex.getLocalizedMessage());
                clearToken();
                subscriber.onError(ex);
            } else {
                updateToken(accessToken, idToken);
                Aware3Application.getAppContext().getAppComponent().authInterceptor().setToken(storedAccessToken());
                mApi.getSchoolAnnouncementDetail(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }
        });
    }

    /**
     * Same token flow, but the result is a plain list of ClassAnnouncement rather than a response
     * wrapper.
     */
    public void getClassAnnouncements(String beginDate, Observer<List<ClassAnnouncement>> subscriber) {
        mAuthStateManager.getCurrent().performActionWithFreshTokens(mAuthService, (accessToken, idToken, ex) -> {
            if (ex != null) {
                Log.e(TAG, "Token Refresh failed: " + ex.getLocalizedMessage());
                clearToken();
                subscriber.onError(ex);
            } else {
                updateToken(accessToken, idToken);
                Aware3Application.getAppContext().getAppComponent().authInterceptor().setToken(storedAccessToken());
                mApi.getClassAnnouncements(beginDate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
            }
        });
    }

    /**
     * Same token flow as getSchoolAnnouncementDetail, against the class detail endpoint.
     */
    public void getClassAnnouncementDetail(Integer id, Observer<AnnouncementDetail> subscriber) {
        mAuthStateManager.getCurrent().performActionWithFreshTokens(mAuthService, (accessToken, idToken, ex) -> {
             if (ex != null) {
                  Log.e(TAG, "Token Refresh failed: " + ex.getLocalizedMessage());
                  clearToken();
                  subscriber.onError(ex);
              } else {
                  updateToken(accessToken, idToken);
                  Aware3Application.getAppContext().getAppComponent().authInterceptor().setToken(storedAccessToken());
                  mApi.getClassAnnouncementDetail(id)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(subscriber);
              }
          });
    }

    /**
     * Unlike the other methods, this does not refresh tokens first: it sends whatever access token
     * is stored, which is an empty string if none was saved.
     */
    public void getUserInfo(Observer<UserInfo> subscriber) {
        Aware3Application.getAppContext().getAppComponent().authInterceptor().setToken(storedAccessToken());
        mAuthApi.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
