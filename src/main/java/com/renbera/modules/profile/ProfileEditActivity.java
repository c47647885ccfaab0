/*
 * Hosts the profile screen. onCreate builds a ProfileActivityPresenter with this activity as its
 * view, a shared-preferences repository and a Retrofit provider, then calls init. Between onStart
 * and onStop the activity is registered on the default EventBus, so a ProfileScreenEvent can swap
 * an edit or create fragment into fragment_container. onResume styles the shared header, and
 * showHomeScreen leaves the profile for the listing home or for one of two home activities. The
 * other methods are view callbacks that show dialogs, toggle the progress spinner and set the
 * title.
 */
package com.renbera.modules.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbera.Events.ProfileScreenEvent;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.HomeInfo;
import com.renbera.general.Aware3Application;
import com.renbera.general.HomeActivity;
import com.renbera.general.HomeHorizontalActivity;
import com.renbera.general.R;
import com.renbera.general.api.model.EndUser;
import com.renbera.general.databinding.ActivityProfileEditBinding;
import com.renbera.helpers.Retrofit.RetrofitProviderImpl;
import com.renbera.helpers.SharedPreferences.SharedPreferencesRepositoryImpl;
import com.renbera.modules.listing.ListingHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileEditActivity extends FragmentActivity implements ProfileActivityContract.View {

    ActivityProfileEditBinding binding;
    Fragment fragment;

    ProfileActivityPresenter presenter;

    /**
     * Comes from the "from_onboarding" intent extra and defaults to false. Its only use is as the
     * argument to ProfileCreateFragment.newInstance.
     */
    boolean fromOnboarding = false;

    Aware3Application aware3Application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is read before the presenter exists, so the flag is already set whenever a create
        // screen is requested.
        fromOnboarding = getIntent().getBooleanExtra("from_onboarding", false);

        aware3Application = Aware3Application.getAppContext();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile_edit);

        // The presenter gets this activity as its view, so its callbacks arrive at the methods
        // below.
        presenter = new ProfileActivityPresenter(this, new SharedPreferencesRepositoryImpl(this), new RetrofitProviderImpl(getApplicationContext()));
        presenter.init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These are hidden again on every resume, not only on the first one.
        binding.profileHeader.navigationButton.setVisibility(View.GONE);
        binding.profileHeader.unreadMessageIcon.setVisibility(View.GONE);

        HomeInfo home = ConfigurationManager.getInstance(this).getHomeInfo();

        //set module header color - use gray if no color is set
        if (binding.profileHeader.moduleHeader != null) {
            // The header takes the home info's dark accent color string. It falls back to gray
            // when the home info or that color is null.
            if (home != null && home.getDark_accent_color() != null) {
                binding.profileHeader.moduleHeader.setBackgroundColor(Color.parseColor(home.getDark_accent_color()));
            }
            else {
                binding.profileHeader.moduleHeader.setBackgroundColor(Color.parseColor("#9B9B9B"));
            }
        }

    }

    @Override
    public void showHomeScreen() {
        Intent i;

        // A current listing takes precedence, and in that case the layout style is never
        // consulted.
        if(shouldShowListingHomeActivity()) {
            i = new Intent(this, ListingHomeActivity.class);
            // With NEW_TASK | CLEAR_TOP, if the target activity is already in the task, the
            // activities above it are finished.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return;
        }

        ConfigurationManager config = ConfigurationManager.getInstance(this);
        // The horizontal home is the default. It is used when home info is missing, when the style
        // is null, and for any other style.
        Class homeClass = HomeHorizontalActivity.class;

        String style = config.getHomeInfo() == null ? null : config.getHomeInfo().getPrefLayoutStyle();
        // Only the exact, case-sensitive values "tile" and "tile-full" select HomeActivity. Any
        // other style, or none, opens the horizontal home.
        if("tile".equals(style) || "tile-full".equals(style)) {
            homeClass = HomeActivity.class;
        }

        i = new Intent(this, homeClass);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private boolean shouldShowListingHomeActivity() {
        return aware3Application.getCurrentListing() != null;
    }

    @Override
    public void showProgress() {
        binding.progressSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        binding.progressSpinner.setVisibility(View.GONE);
    }

    /**
     * This builds a cancelable dialog with a single OK button that cancels it. showErrorDialog
     * builds the same dialog.
     */
    @Override
    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void setHeaderTitle() {
        binding.profileHeader.featureTitle.setText(R.string.profile_page_title);
    }

    /**
     * Events arrive only while the activity is registered, between onStart and onStop. A screen
     * value other than Update or Create is ignored.
     */
    @Subscribe
    public void onProfileScreenEvent(ProfileScreenEvent event) {
        if (event.screen == ProfileScreenEvent.Screen.Update) {
            showEditProfileView(event.profile);
        } else if(event.screen == ProfileScreenEvent.Screen.Create) {
            showCreateProfileView();
        }
    }

    @Override
    public void showEditProfileView(final EndUser profile) {
        // Posting to the UI thread lets callers on other threads use this method. On the UI thread
        // itself the runnable runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // replace drops whatever fragment is in the container. The field keeps only the
                // newest fragment.
                fragment = ProfileEditFragment.newInstance(profile);
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });
    }

    @Override
    public void showCreateProfileView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // fromOnboarding is read when the runnable runs, not when this method is called.
                fragment = ProfileCreateFragment.newInstance(fromOnboarding);
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });
    }

    @Override
    public void showErrorDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here pairs with the unregister call in onStop. EventBus throws if the same
        // subscriber is registered twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
