/*
 * Runs the login step for a module, then opens the requested destination screen. onCreate reads
 * the module title and a destination ordinal from the launching intent, hands itself to the view
 * model as callback, wires the two buttons and mirrors the view model's LiveData into the views.
 * The view model then drives the flow through the callback: it launches the auth screen for a
 * result, gets that result back through onActivityResult, and asks this screen to open the
 * destination or show an error.
 */
package com.renbera.modules.factsfamily.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renbera.general.Constants;
import com.renbera.general.ParcelableUrlList;
import com.renbera.general.R;
import com.renbera.general.base.BaseActivity;
import com.renbera.general.databinding.ActivityFactsAuthBinding;
import com.renbera.general.fragments.ErrorDialog;
import com.renbera.modules.factsfamily.announcements.AnnouncementsActivity;
import com.renbera.modules.factsfamily.auth.viewmodel.FactsAuthViewModel;
import com.renbera.modules.factsfamily.gradebook.GradebookActivity;
import com.renbera.modules.factsfamily.responsiveweb.ResponsiveWebActivity;

import javax.annotation.Nullable;

public class FactsActivity extends BaseActivity<FactsAuthViewModel, ActivityFactsAuthBinding> implements FactsActivityCallback {
    @Override
    protected int getLayoutRes() { return R.layout.activity_facts_auth; }

    @Override
    protected Class<FactsAuthViewModel> getViewModel() { return FactsAuthViewModel.class; }

    private Constants.FactsDestination destinationActivity;

    private String moduleTitle = "";

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the launching intent's extras, so a caller must supply them; a
        // missing ordinal reads as 0.
        moduleTitle = getIntent().getExtras().getString("com.aware3.module.title", "");
        destinationActivity = Constants.FactsDestination.fromOrdinal(getIntent().getExtras().getInt("factsDestination"));
        // Registers this activity as the callback before either button can reach the view model.
        viewModel.onActivityCreate(this);

        dataBinding.btnFactsLogin.setOnClickListener(v -> viewModel.onLoginClicked());

        dataBinding.btnBack.setOnClickListener(v -> viewModel.onBackClicked());

        // LiveData delivers to observers on the main thread, where runOnUiThread runs the update
        // at once.
        viewModel.getProgressVisible().observe(this, visible ->
                runOnUiThread(() -> {
                    if (visible) {
                        dataBinding.progress.setVisibility(View.VISIBLE);
                    }
                    else {
                        dataBinding.progress.setVisibility(View.GONE);
                    }
                }));

        viewModel.getLoadingVisible().observe(this, visible ->
                runOnUiThread(() -> {
                    if (visible) {
                        dataBinding.tvLoading.setVisibility(View.VISIBLE);
                    }
                    else {
                        dataBinding.tvLoading.setVisibility(View.GONE);
                    }
                }));

        viewModel.getBtnLoginEnabled().observe(this, enabled ->
                runOnUiThread(() -> dataBinding.btnFactsLogin.setEnabled(enabled)));

    }

    @Override
    public void startDestinationActivity() {
        // Uses the destination read in onCreate; a value outside these three cases opens nothing
        // and leaves this screen open.
        switch (destinationActivity) {
            case GradeBook:
                startGradebookActivity();
                break;
            case Announcements:
                startAnnouncementsActivity();
                break;
            case ResponsiveWeb:
                startResponsiveWebActivity();
                break;
        }
    }

    private void startAnnouncementsActivity() {
        startActivity(AnnouncementsActivity.getActivityIntent(this, moduleTitle));
        // finish drops this screen from the back stack, so Back from the destination does not
        // return to login.
        finish();
    }

    private void startGradebookActivity() {
        startActivity(GradebookActivity.getActivityIntent(this, moduleTitle));
        finish();
    }

    private void startResponsiveWebActivity() {
        Intent intent = ResponsiveWebActivity.getActivityIntent(this, moduleTitle);
        // Forwards the URL list this screen received, cast to ParcelableUrlList, under the same
        // key.
        intent.putExtra("FACTSResponsiveWebURL", (ParcelableUrlList) getIntent().getParcelableExtra("FACTSResponsiveWebURL"));
        startActivity(intent);
        finish();
    }

    @Override
    public void startAuthActivity(Intent intent, int requestCode) {
        // The view model picks requestCode, and the result comes back through onActivityResult
        // below.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { viewModel.handleActivityResult(requestCode, resultCode, data); }

    @Override
    public void finishActivity() { finish(); }

    @Override
    public void showNetworkError() {
        showError(getString(R.string.facts_auth_network_error));
    }

    @Override
    public void showLoginError() {
        showError(getString(R.string.facts_auth_login_error));
    }

    private void showError(String message) {
        // Posting to the UI thread lets the view model call the error methods from any thread.
        runOnUiThread(() -> {
            // The positive button opens an email draft to the helpdesk; the negative button only
            // closes the dialog.
            final ErrorDialog errorDialog = new ErrorDialog(message,
                    "Error", "Contact Helpdesk", "Dismiss",
                    new ErrorDialog.ErrorDialogCallback() {
                        @Override
                        public void onPositiveButtonClicked() {
                            String[] addresses = new String[1];
                            addresses[0] = "support@helpdesk.example";
                            composeEmail(addresses, "Support Request");
                        }

                        @Override
                        public void onNegativeButtonClicked() {

                        }
                    });
            errorDialog.show(getSupportFragmentManager(), "error");
        });
    }

    public void composeEmail(String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to email apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Without a handling app the chooser is skipped, so startActivity cannot throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Email Helpdesk"));
        }
    }
}
