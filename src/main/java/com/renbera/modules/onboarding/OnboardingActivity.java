/*
 * Runs the onboarding pager and sends the user on when onboarding ends. onCreate binds the layout
 * and calls init, which creates the presenter and styles the page indicator; only then is the
 * presenter told the activity exists. The presenter then drives the screen through the View
 * callbacks: setAdapter fills the pager, and showHomeScreen or showCreateProfileScreen leaves
 * onboarding. The home target depends on whether the application holds a current listing and on
 * the configured home layout style.
 */
package com.renbera.modules.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.general.Aware3Application;
import com.renbera.general.HomeActivity;
import com.renbera.general.HomeHorizontalActivity;
import com.renbera.general.R;
import com.renbera.general.databinding.ActivityOnboardingBinding;
import com.renbera.modules.listing.ListingHomeActivity;
import com.renbera.modules.profile.ProfileEditActivity;

public class OnboardingActivity extends AppCompatActivity
        implements OnboardingActivityContract.View {
    Aware3Application aware3Application;
    private ActivityOnboardingBinding binding;
    private PagerAdapter pagerAdapter;
    private OnboardingActivityContract.Presenter presenter;
    private boolean showListingHomeType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding);
        aware3Application = Aware3Application.getAppContext();
        // init must run before onActivityCreated, because it is what assigns the presenter field
        // used on the next line.
        init();

        presenter.onActivityCreated(getApplicationContext());
    }

    private void init() {
        presenter = new OnboardingActivityPresenter(this);

        // The indicator radius is 7 density-independent pixels turned into pixels, so a screen
        // density of 2.0 gives a 14 px radius.
        final float density = getResources().getDisplayMetrics().density;
        binding.tabIndicator.setRadius(7 * density);
        binding.tabIndicator.setStrokeColor(ContextCompat.getColor(this, R.color.black));
        binding.tabIndicator.setFillColor(ContextCompat.getColor(this, R.color.black));
        binding.tabIndicator.setCentered(true);

        // Tapping the indicator flips the pager between its first two pages.
        binding.tabIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleScreen();
            }
        });
    }

    @Override
    public void setAdapter() {
        // The adapter receives the presenter and the support fragment manager, so each page
        // fragment is built with the same presenter.
        pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager(), presenter);
        binding.viewPager.setAdapter(pagerAdapter);
        // The indicator is tied to the pager here, after the adapter is set, so its dots follow
        // the pager's pages.
        binding.tabIndicator.setViewPager(binding.viewPager);
    }

    @Override
    public void showHomeScreen() {
        // A non-null current listing always wins over the configured home layout.
        if (shouldShowListingHomeActivity()) {
            Intent intent = new Intent(this, ListingHomeActivity.class);
            // NEW_TASK with CLEAR_TOP closes any activities above an existing instance of the
            // target in its task; this activity itself is not finished here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // Layout style "tile" or "tile-full" opens HomeActivity, and any other value, such as
            // "list", opens HomeHorizontalActivity.
            String homeLayoutType = ConfigurationManager.getInstance(this).getHomeInfo()
                    .getPrefLayoutStyle();
            Intent intent = (homeLayoutType.equals("tile") ||
                    homeLayoutType.equals("tile-full")) ?
                    new Intent(this, HomeActivity.class) :
                    new Intent(this, HomeHorizontalActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private boolean shouldShowListingHomeActivity() {
        return aware3Application.getCurrentListing() != null;
    }

    @Override
    public void showCreateProfileScreen() {
        Intent intent = new Intent(this, ProfileEditActivity.class);
        // Marks the profile screen as launched from onboarding.
        intent.putExtra("from_onboarding", true);
        startActivity(intent);
        // Finishing here removes onboarding from the back stack, so Back from the profile screen
        // does not return to it.
        finish();
    }

    public void toggleScreen() {
        // Only page 0 moves to page 1; any other page, such as 1 or 2, goes back to page 0.
        final int nextItem = binding.viewPager.getCurrentItem() == 0 ? 1 : 0;

        binding.viewPager.setCurrentItem(nextItem, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
