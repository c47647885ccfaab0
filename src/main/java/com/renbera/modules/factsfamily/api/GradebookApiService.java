/*
 * Loads the student list from the gradebook API and hands it to an RxJava Observer supplied by the
 * caller. getStudents follows the same token flow as the other FactsApiService subclasses. It gets
 * fresh tokens from AppAuth, saves them, and sets the stored token on the application's
 * AuthInterceptor. Then it subscribes the Retrofit call on the IO scheduler, with results
 * delivered on the main thread.
 */
package com.renbera.modules.factsfamily.api;

import android.content.SharedPreferences;
import android.util.Log;

import com.renbera.general.Aware3Application;
import com.renbera.helpers.Retrofit.AuthInterceptor;
import com.renbera.modules.factsfamily.api.model.Student;
import com.renbera.modules.factsfamily.api.retrofit.GradebookApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.openid.appauth.AuthorizationService;

@Singleton
public class GradebookApiService extends FactsApiService {

    private static final String TAG = GradebookApiService.class.getSimpleName();

    GradebookApi gradebookApi;
    FFAuthApi authApi;

    @Inject
    public GradebookApiService(
            SharedPreferences sharedPreferences,
            AuthStateManager authStateManager,
            AuthorizationService authorizationService,
            AuthInterceptor interceptor,
            FFAuthApi authApi,
            GradebookApi gradebookApi) {
        super(sharedPreferences, authStateManager, authorizationService, interceptor);
        this.authApi = authApi;
        this.gradebookApi = gradebookApi;
    }

    public void getStudents(Observer<List<Student>> subscriber) {
        mAuthStateManager.getCurrent().performActionWithFreshTokens(mAuthService, (accessToken, idToken, ex) -> {
             // A refresh failure logs through android.util.Log, clears the stored tokens and sends
             // the exception to the Observer, and no request is made.
             if (ex != null) {
                  Log.e(TAG, "Token Refresh failed: " + ex.getLocalizedMessage());
                  clearToken();
                  subscriber.onError(ex);
              } else {
                  // The token is saved first so that storedAccessToken reads it on the next line.
                  updateToken(accessToken, idToken);
                  Aware3Application.getAppContext().getAppComponent().authInterceptor().setToken(storedAccessToken());
                  // The request runs on the IO scheduler, and the student list or error reaches
                  // the Observer on the main thread.
                  gradebookApi.getStudents()
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(subscriber);
              }
        });
    }

}
