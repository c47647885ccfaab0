/*
 * Drives the sign-in screen's OpenID Connect login with AppAuth and exposes three LiveData flags
 * that the screen observes for the spinner, the login button and the loading view.
 * onActivityCreate either skips ahead, refreshes the stored tokens or enables the login button. A
 * login click fetches the issuer's discovery document, builds a PKCE authorization request and
 * hands its intent to the activity through FactsActivityCallback. The activity must pass the
 * result back to handleActivityResult, which checks the saved state value and exchanges the code
 * for tokens; mTokenResponseCallback then saves them in SharedPreferences before loading user and
 * student info. Each failure path resets the AuthState and re-enables the login button.
 */
package com.renbera.modules.factsfamily.auth.viewmodel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renbera.api.model.UserInfo;
import com.renbera.modules.factsfamily.api.AnnouncementsApiService;
import com.renbera.modules.factsfamily.api.AuthConfiguration;
import com.renbera.modules.factsfamily.api.AuthStateManager;
import com.renbera.modules.factsfamily.api.model.Student;
import com.renbera.modules.factsfamily.auth.FactsActivityCallback;
import com.renbera.modules.factsfamily.gradebook.GradebookRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.CodeVerifierUtil;
import net.openid.appauth.TokenRequest;

import org.apache.commons.lang3.StringUtils;

public class FactsAuthViewModel extends ViewModel {
    private static final String TAG = "FactsAuthViewModel";

    /**
     * Request code that tags the login launch; handleActivityResult ignores results carrying any
     * other code.
     */
    private static final int REQUEST_CODE_AUTH = 201;
    private static final String EXTRA_FAILED = "failed";

    /**
     * Holds the persisted AuthState; the callbacks below update or replace it as the login
     * progresses.
     */
    private AuthStateManager mAuthStateManager;
    private AuthConfiguration mConfiguration;
    private AuthorizationService mAuthService;
    /**
     * Set only by mRetrieveConfigurationCallback once discovery succeeds; doAuthorization does
     * nothing while it is null.
     */
    private AuthorizationServiceConfiguration mServiceConfig;
    /**
     * Set in onActivityCreate; every method that starts an activity or shows an error goes through
     * it, so onActivityCreate must run before any login step.
     */
    private FactsActivityCallback mCallback;
    private SharedPreferences sharedPreferences;

    private MutableLiveData<Boolean> progressVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> btnLoginEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingVisible = new MutableLiveData<>();

    private AnnouncementsApiService mApiService;
    private GradebookRepository gradebookRepository;

    @Inject
    public FactsAuthViewModel(AuthStateManager authStateManager, AuthConfiguration configuration, AuthorizationService authService,
                              SharedPreferences sharedPreferences, AnnouncementsApiService apiService, GradebookRepository gradebookRepository) {
        this.mAuthStateManager = authStateManager;
        this.mConfiguration = configuration;
        this.mAuthService = authService;
        this.sharedPreferences = sharedPreferences;
        this.mApiService = apiService;
        this.gradebookRepository = gradebookRepository;
    }

    /**
     * Puts the screen into its loading state first, then chooses from the current AuthState. An
     * authorized state with a valid token goes straight on, and an authorized state with an
     * expired token runs a refresh whose result arrives in mTokenResponseCallback. Anything else
     * leaves the user at an enabled login button.
     */
    public void onActivityCreate(FactsActivityCallback callback) {
        mCallback = callback;

        progressVisible.setValue(true);
        btnLoginEnabled.setValue(false);
        loadingVisible.setValue(true);

        if (mAuthStateManager.getCurrent().isAuthorized()
                && !mAuthStateManager.getCurrent().getNeedsTokenRefresh()) {
            Log.i(TAG, "User is already authenticated, proceeding to token activity");
            mCallback.startDestinationActivity();
        } else if (mAuthStateManager.getCurrent().isAuthorized()
                && mAuthStateManager.getCurrent().getNeedsTokenRefresh()) {
            TokenRequest tokenRequest = mAuthStateManager.getCurrent().createTokenRefreshRequest();

            // The loading flags stay on here; the token callback either continues to user info or
            // resets them through handleNetworkError.
            performTokenRequest(tokenRequest, mTokenResponseCallback);
        } else {
            btnLoginEnabled.setValue(true);
            loadingVisible.setValue(false);
            progressVisible.setValue(false);
        }
    }

    private void getConfigurationFromService() {
        // Discovery runs asynchronously; its outcome arrives in mRetrieveConfigurationCallback,
        // which continues to doAuthorization.
        AuthorizationServiceConfiguration.fetchFromIssuer(
                mConfiguration.getDiscoveryUri(),
                mRetrieveConfigurationCallback);
    }

    private void doAuthorization() {
        if (mServiceConfig != null) {

            // PKCE: the verifier stays on the device and only its derived challenge goes into the
            // request, so the later code exchange can prove it comes from the same client.
            String code_verifier = CodeVerifierUtil.generateRandomCodeVerifier();
            String code_challenge = CodeVerifierUtil.deriveCodeVerifierChallenge(code_verifier);

            AuthorizationRequest.Builder authRequestBuilder =
                    new AuthorizationRequest.Builder(
                            mServiceConfig,
                            mConfiguration.getClientId(),
                            "code",
                            mConfiguration.getRedirectUri()
                    )
                            .setScope(mConfiguration.getScope())
                            .setCodeVerifier(code_verifier, code_challenge, CodeVerifierUtil.getCodeVerifierChallengeMethod());

            // A fresh random nonce is added as an extra request parameter each time.
            Map<String, String> additionalParameters = new HashMap<>();
            additionalParameters.put("nonce", generateNonce());
            authRequestBuilder.setAdditionalParameters(additionalParameters);

            AuthorizationRequest authRequest = authRequestBuilder.build();
            // The verifier and the request's state string are saved before leaving the app;
            // handleActivityResult compares the returned state against the saved authState value.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("codeVerifier", code_verifier);
            editor.putString("authState", authRequest.state);
            editor.apply();
            Log.d(TAG, "Authorization Request: " + authRequest.toUri().toString());

            Intent authIntent = mAuthService.getAuthorizationRequestIntent(authRequest);
            // The result comes back through the activity to handleActivityResult with
            // REQUEST_CODE_AUTH.
            mCallback.startAuthActivity(authIntent, REQUEST_CODE_AUTH);
        }
    }

    /**
     * Each of the 18 draws of nextInt(10) + 1 yields 1 to 10, so the string is 18 to 36 characters
     * long; for example, draws 3, 10 and 7 start it as 3107.
     */
    private String generateNonce() {
        SecureRandom r = new SecureRandom();
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < 18; i++) {
            buffer.append(r.nextInt(10) + 1);
        }
        return buffer.toString();
    }

    /**
     * A null Intent is treated as a network error.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_AUTH) {
            if (data == null) {
                handleNetworkError();
                return;
            }

            AuthorizationResponse authResponse = AuthorizationResponse.fromIntent(data);
            // A cancelled or refused sign-in returns no response, only the exception.
            if (authResponse == null) {
                handleLoginError();
                return;
            }
            // The state returned by the server must equal the one saved in doAuthorization; on any
            // mismatch the response is discarded and a login error is shown.
            if (sharedPreferences.getString("authState", "").equals(authResponse.state)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("authCode", authResponse.authorizationCode);
                editor.apply();
                // Any exception attached to the result is recorded in the AuthState together with
                // the response before handleAuth decides the next step.
                AuthorizationException authException = AuthorizationException.fromIntent(data);
                mAuthStateManager.updateAfterAuthorization(authResponse, authException);
                handleAuth(authResponse, authException);
            } else {
                handleLoginError();
                Log.e(TAG,"Login failed due to Auth state mismatch");
            }
        }
    }

    /**
     * Obtain the current user's pw parentsWebCode from the FACTS Api
     */
    private void getUserInfo() {
        // onNext stores the pw code only when it is non-empty, and onComplete then opens the
        // destination screen. An error instead removes any stored code and sends the user back to
        // the login button.
        mApiService.getUserInfo(new DisposableObserver<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                if(userInfo != null && !StringUtils.isEmpty(userInfo.pwCode)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("parentsWebCode", userInfo.pwCode);
                    editor.apply();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG,"Error retrieving UserInfo: " + e.getLocalizedMessage());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("parentsWebCode");
                editor.apply();
                handleLoginError();
            }

            @Override
            public void onComplete() {
                mCallback.startDestinationActivity();
            }
        });
    }

    /**
     * Fetches straight from the API without the repository's cache-age check and saves each
     * emitted list through the repository.
     */
    public void getStudentInfo() {
        gradebookRepository.fetchStudentInfos(new Observer<List<Student>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<Student> students) {
                gradebookRepository.saveStudents(students);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Builds the refresh request from the stored AuthState and routes the response back into the
     * same token callback.
     */
    private void refreshAccessToken() {
        performTokenRequest(
                mAuthStateManager.getCurrent().createTokenRefreshRequest(),
                mTokenResponseCallback);
    }

    /**
     * An exception restarts the flow from discovery, and a response is exchanged for tokens.
     * Having neither counts as a network error.
     */
    private void handleAuth(AuthorizationResponse authResponse, AuthorizationException ex) {
        if (ex != null) {
            ex.printStackTrace();
            getConfigurationFromService();
        } else if (authResponse != null) {
            performTokenRequest(
                    authResponse.createTokenExchangeRequest(),
                    mTokenResponseCallback);
        } else {
            handleNetworkError();
        }
    }

    private void performTokenRequest(
            TokenRequest request,
            AuthorizationService.TokenResponseCallback callback) {
        mAuthService.performTokenRequest(request, callback);
    }

    /**
     * Disables the button and shows progress before discovery, so the button cannot be tapped
     * again while discovery is in flight.
     */
    public void onLoginClicked() {
        btnLoginEnabled.setValue(false);
        progressVisible.setValue(true);
        loadingVisible.setValue(true);
        getConfigurationFromService();
    }

    public void onBackClicked() {
        mCallback.finishActivity();
    }

    /**
     * Returns the screen to its idle state and replaces the AuthState with an empty one, so the
     * next onActivityCreate sees an unauthorized user. handleNetworkError does the same and
     * differs only in the message it shows.
     */
    private void handleLoginError() {
        progressVisible.setValue(false);
        loadingVisible.setValue(false);
        btnLoginEnabled.setValue(true);
        mAuthStateManager.replace(new AuthState());
        mCallback.showLoginError();
    }

    private void handleNetworkError() {
        progressVisible.setValue(false);
        loadingVisible.setValue(false);
        btnLoginEnabled.setValue(true);
        mAuthStateManager.replace(new AuthState());
        mCallback.showNetworkError();
    }

    /**
     * On an error the screen is reset. On success the configuration becomes mServiceConfig and the
     * seed of a new AuthState before the authorization request is built. If both arguments are
     * null nothing changes and the loading flags stay on.
     */
    AuthorizationServiceConfiguration.RetrieveConfigurationCallback mRetrieveConfigurationCallback =
            (config, ex) -> {
                if (ex != null) {
                    handleNetworkError();
                    Log.e(TAG, "Failed to retrieve auth configuration " + ex.getLocalizedMessage());
                } else if (config != null) {
                    mServiceConfig = config;
                    mAuthStateManager.replace(new AuthState(config));
                    doAuthorization();
                }
            };

    /**
     * The AuthState is updated first, even when the request failed; a missing response means
     * failure.
     */
    AuthorizationService.TokenResponseCallback mTokenResponseCallback = (tokenResponse, authException) -> {
        mAuthStateManager.updateAfterTokenResponse(tokenResponse, authException);
        if (tokenResponse == null) {
            authException.printStackTrace();
            handleNetworkError();
            return;
        }
        // Only keep the tokens while the access token is still valid; otherwise refresh it
        if (tokenResponse.accessTokenExpirationTime > System.currentTimeMillis()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("tokenId", tokenResponse.idToken);
            editor.putString("accessToken", tokenResponse.accessToken);
            editor.putString("refreshToken", tokenResponse.refreshToken);
            editor.apply();
            // Both fetches start here without waiting on each other; only getUserInfo decides when
            // the destination screen opens.
            getUserInfo();
            getStudentInfo();
        } else {
            refreshAccessToken();
        }
    };

    /**
     * The getters return the live objects themselves, so the screen observes the same instances
     * the view model updates.
     */
    public MutableLiveData<Boolean> getProgressVisible() {
        return progressVisible;
    }

    public MutableLiveData<Boolean> getBtnLoginEnabled() {
        return btnLoginEnabled;
    }

    public MutableLiveData<Boolean> getLoadingVisible() {
        return loadingVisible;
    }
}
