/*
 * Loads an end user's profile by device id through Retrofit and reports the result to a
 * ProfileListener. A 2xx response goes to complete, any other HTTP status goes to not-found, and a
 * transport failure or an empty id goes to failed. One shared instance is handed out.
 */
package com.renbera.modules.profile;

import com.renbera.api.EndUserService;
import com.renbera.general.Aware3Application;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.Retrofit.RetrofitProvider;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileRepository {

    private static ProfileRepository instance;
    private RetrofitProvider retrofitProvider;
    /**
     * The application object is captured at construction, but its current app id and API key are
     * read again for every request.
     */
    private Aware3Application aware3Application = Aware3Application.getAppContext();

    /**
     * Only the provider given on the first call is kept; providers passed later are ignored.
     */
    public static ProfileRepository getInstance(RetrofitProvider retrofitProvider) {
        if (instance == null) {
            instance = new ProfileRepository(retrofitProvider);
        }
        return instance;
    }

    private ProfileRepository(RetrofitProvider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public void getProfile(String deviceId, final ProfileListener listener) {

        // StringUtils.isEmpty treats both null and "" as empty, so the listener fails at once and
        // no request is made.
        if (StringUtils.isEmpty(deviceId)) {
            listener.onGetProfileFailed("Invalid profile id");
            return;
        }

        EndUserService endUserService = retrofitProvider.getRetrofit().create(EndUserService.class);
        // The call is enqueued, so the listener is always notified later and never before
        // getProfile returns.
        endUserService.getEndUser(deviceId, aware3Application.getCurrentApp().getAppId(), aware3Application.getCurrentApp().getApiKey()).enqueue(new Callback<EndUser>() {
            @Override
            public void onResponse(Call<EndUser> call, Response<EndUser> response) {
                if (response.isSuccessful()) {
                    EndUser endUser = response.body();
                    listener.onGetProfileComplete(endUser);
                } else {
                    // Any non-2xx status, including server errors, is reported as not found along
                    // with the raw response text.
                    listener.onGetProfileNotFound("No profile found: " + response.raw().toString());
                }
            }

            @Override
            public void onFailure(Call<EndUser> call, Throwable t) {
                listener.onGetProfileFailed("Get profile failed: " + t.getMessage());
            }
        });
    }

    public void saveProfile(EndUser profile, ProfileCreateContract.Listener listener) {
    }

    public interface ProfileListener {
        void onGetProfileComplete(EndUser endUser);
        void onGetProfileFailed(String errorMessage);
        void onGetProfileNotFound(String errorMessage);
    }
}
