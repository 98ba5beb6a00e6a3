/*
 * Shows the signed-in customer's name and account number, two notification-preference switches,
 * links to legal pages, the website, app settings, rating and support, and a logout action. On
 * create it checks device integrity, then starts a customer load and a preferences load; the
 * preferences response is cached in a field and decides whether the switches are shown. Switch
 * changes are sent back only on pause or before logout, and only when they differ from that cached
 * copy. Failed requests that return 401 with the expired-session message call
 * showScreenshotOverlay and show a prompt whose action refreshes the session and restarts.
 */
package com.mivetia.consumerapp.ui.settings;

import app.util.StatusBarUtils;
import app.util.DialogBuilder;
import app.util.DialogFactory;
import app.util.BrowserLauncher;

import app.security.IntegrityChecker;
import app.storage.SessionPreferences;
import components.AppComponentManager;

import errors.ApiError;
import api.ApiManager;
import api.Refreshable;
import api.ResponseCallback;

import ui.dialog.DialogHandle;
import errors.DialogTextProvider;

import ui.base.BaseActivity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.GetPreferencesResponseModel;
import com.mivetia.consumerapp.engine.comms.models.SetPreferencesRequestModel;
import com.mivetia.consumerapp.engine.data.DataListener;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.dataobjects.Customer;
import com.mivetia.consumerapp.ui.login.LoginActivity;
import com.mivetia.consumerapp.ui.shared.activities.WebContentActivity;

public class SettingsActivity extends BaseActivity {

    private TextView nameView;
    private TextView accountNumberView;
    private View preferencesContainer;
    private SwitchCompat notifyOtherSwitch;
    private SwitchCompat notifyPaymentSwitch;
    /**
     * Last values known to match the server: null until a preferences load succeeds, compared
     * against by savePreferences and updated after each successful save.
     */
    private GetPreferencesResponseModel preferences = null;


    @Override
    protected String getScreenTitle() {
        return "settings";
    }

    /**
     * Every finish on this activity, including the close menu item and a failed integrity check,
     * plays the scale transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.animate_scale_up, R.anim.animate_scale_down);
    }

    /**
     * Reached after both success and failure of the logout request, so local logout happens
     * whatever the server answers. CLEAR_TOP plus finishAffinity leave login as the screen the
     * user returns to.
     */
    private void logoutToLogin() {
        //  Clear the session
        SessionPreferences.getInstance().clear2();
        DataManager.getManager().reset();
        //  Start the Login activity
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, R.anim.animate_scale_down).toBundle());
        finishAffinity();
    }

    /**
     * The account number comes from the session's account summary, not from the customer model;
     * without a summary the view is emptied and hidden.
     */
    private void showAccountNumber() {
        if (SessionPreferences.getInstance().getAccountSummary() != null ) {
            accountNumberView.setText(String.format(getString(R.string.account_summary_prompt_account_number),
                    SessionPreferences.getInstance().getAccountSummary().getAccountNumber()));
            accountNumberView.setVisibility(View.VISIBLE);
        } else {
            accountNumberView.setText("");
            accountNumberView.setVisibility(View.GONE);
        }

    }

    /**
     * The confirm button hands its dialog to logout so that dialog can show loading while the
     * request runs.
     */
    private void confirmLogout() {
        new DialogBuilder(this)
                .setTitleAndMessage("", getString(R.string.profile_log_out_confirm_body))
                .addTwoButtons(
                        getString(R.string.profile_log_out), new DialogBuilder.ButtonListener() {
                            @Override
                            public void onAction(DialogHandle dialog) {
                                logout(dialog);
                            }
                        },
                        getString(R.string.cancel), new DialogBuilder.ButtonListener() {
                            @Override
                            public void onAction(DialogHandle dialog) {
                                dialog.dismiss();
                            }
                        }
                )
                .build().show();
    }

    /**
     * Both enabled and clickable change together; arePreferencesVisible reads isEnabled, so
     * disabling the switches also blocks savePreferences.
     */
    private void setPreferencesEnabled(boolean enabled) {
        notifyPaymentSwitch.setEnabled(enabled);
        notifyPaymentSwitch.setClickable(enabled);
        notifyOtherSwitch.setEnabled(enabled);
        notifyOtherSwitch.setClickable(enabled);
    }

    /**
     * On success fills name and account number. On failure only an ApiError with status 401 and
     * the expired-session text prompts; any other failure leaves the views as they were.
     */
    private void loadCustomer() {
        DataManager.getManager().requestCustomer(new DataListener<Customer>() {
            @Override
            public void onUpdateCompleted(Customer model) {
                showCustomerName(model.getFirstName(), model.getSurname());
                showAccountNumber();
            }

            @Override
            public void onUpdateStarted() {

            }

            @Override
            public void onUpdateFailed(Customer model, DialogTextProvider message) {
                if (message instanceof ApiError) {
                    int statusCode = ((ApiError) message).getStatusCode();
                    // The message is compared by exact text against the localized string resource,
                    // so both must come from the same wording.
                    if (statusCode == 401 && message.getMessage().equals(getString(R.string.error_expired_session))) {
                        showScreenshotOverlay();
                        DialogFactory.showPromptDialog(SettingsActivity.this, new Refreshable() {
                            @Override
                            public void refresh() {
                                refreshSessionThenRestart();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Switches are disabled while the request runs, so a pause mid-load sends nothing.
     */
    private void loadPreferences() {
        ApiManager.getInstance().getPreferences(new ResponseCallback<GetPreferencesResponseModel>() {
            @Override
            public void onRequestStarted() {
                setPreferencesEnabled(false);
            }

            @Override
            public void onRequestCompleted(GetPreferencesResponseModel model) {
                // Cached before the visibility decision; if the switches end up hidden,
                // savePreferences still skips saving.
                preferences = model;
                //  Do not display preferences if the notifications system is available & the notifications system is not enabled
                if (AppComponentManager.getInstance().isNotificationsSystemAvailable() && !model.isNotificationsSystemEnabled()){
                    hidePreferences();
                } else { showPreferences(model.isNotifyPayment(), model.isNotifyOther()); }
            }

            @Override
            public void onRequestFailed(ApiError error) {
                // Hiding on failure, with the cache still null, means no save is attempted later.
                hidePreferences();
                Toast.makeText(getApplicationContext(), getString(R.string.settings_preferences_failed_to_load), Toast.LENGTH_LONG).show();
                if (error.getStatusCode() == 401 && error.getMessage().equals(getString(R.string.error_expired_session))) {
                    showScreenshotOverlay();
                    DialogFactory.showPromptDialog(SettingsActivity.this, new Refreshable() {
                        @Override
                        public void refresh() {
                            refreshSessionThenRestart();
                        }
                    });
                }
            }
        });
    }
    /**
     * Unchecks and disables the switches as well as hiding them, so a hidden panel never counts as
     * visible for saving.
     */
    private void hidePreferences() {
        preferencesContainer.setVisibility(View.GONE);
        setPreferencesEnabled(false);
        notifyPaymentSwitch.setChecked(false);
        notifyOtherSwitch.setChecked(false);
    }

    /**
     * Needs the panel visible and both switches enabled; during loading or after a failed load
     * this is false.
     */
    private boolean arePreferencesVisible() { return preferencesContainer.getVisibility() == View.VISIBLE && notifyPaymentSwitch.isEnabled() && notifyOtherSwitch.isEnabled(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The callback finishes the activity only when the device check fails; the setup below
        // continues either way.
        new IntegrityChecker(getApplicationContext()).verifyDeviceForNavigation(this::finishIfNotDone);

        setupToolbar();
        setToolbarTitleRes(R.string.settings_toolbar_title);

        StatusBarUtils.setupStatusBar(this, getResources().getColor(R.color.primaryColor));

        TextView termsLink = findViewById(R.id.settings_link_terms);
        TextView privacyLink = findViewById(R.id.settings_link_privacy);
        TextView appSettings = findViewById(R.id.settings_link_app_settings);
        View logout = findViewById(R.id.settings_logout);
        View licencesLink = findViewById(R.id.settings_link_licences);
        View help = findViewById(R.id.settings_help);
        View rate = findViewById(R.id.rate_app);
        TextView versionText = findViewById(R.id.version);
        //  Show the app version
        try {
            // The version text is the package's versionName prefixed with V; if the package lookup
            // fails the label is hidden.
            String versionStr = String.format("V%1$s", getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName);
            versionText.setText(versionStr);
            versionText.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setVisibility(View.GONE);
        }

        // The underline spans the whole text, from 0 to its length.
        SpannableString ss = new SpannableString(getString(R.string.application_company_website));
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
        TextView websiteLink = findViewById(R.id.settings_link_website);
        websiteLink.setText(ss);
        websiteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebsite();
            }
        });

        appSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system app-details screen for this package.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
            }
        });

        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTermsOfUse();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });

        licencesLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { openLicences(); }
        });

        rate.setOnClickListener(this::openAppStore);
        help.setOnClickListener(this::contactSupport);

        nameView = findViewById(R.id.user_name_view);
        accountNumberView = findViewById(R.id.settings_account_id_view);
        preferencesContainer = findViewById(R.id.settings_preference_container);
        notifyOtherSwitch = findViewById(R.id.notify_other);
        notifyPaymentSwitch = findViewById(R.id.notify_payment);

        // Starts the switches hidden and disabled until the preferences response decides.
        hidePreferences();

        // Both requests start on each create; their responses may arrive in either order.
        loadCustomer();
        loadPreferences();
    }

    private void finishIfNotDone(boolean deviceOK) {
        if (!deviceOK) {
            finish();
        }
    }

    private void openAppStore(View v) {
        BrowserLauncher.openAppStore(this);
    }

    private void contactSupport(View v) {
        BrowserLauncher.sendEmail(SettingsActivity.this, getString(R.string.settings_help_email_address));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_close) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * savePreferences runs first, so any changed switches are sent before the logout request
     * starts. Either outcome dismisses the dialog and goes to login.
     */
    private void logout(final DialogHandle dialogHandle) {
        savePreferences();
        ApiManager.getInstance().logout(new ResponseCallback<Void>() {
            @Override
            public void onRequestStarted() {
                dialogHandle.setLoading(true);
            }

            @Override
            public void onRequestCompleted(Void aVoid) {
                dialogHandle.dismiss();
                logoutToLogin();
            }

            @Override
            public void onRequestFailed(ApiError apiError) {
                dialogHandle.dismiss();
                logoutToLogin();
            }
        });
    }

    /**
     * Uses whichever name parts are non-null: both joined with a space, or just the one present;
     * with neither the view is hidden.
     */
    private void showCustomerName(String firstName, String lastName) {
        if (firstName != null && lastName != null) {
            nameView.setText(String.format("%s %s", firstName, lastName));
            nameView.setVisibility(View.VISIBLE);
        } else if (lastName != null) {
            nameView.setText(lastName);
            nameView.setVisibility(View.VISIBLE);
        } else if (firstName != null) {
            nameView.setText(firstName);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }
    }

    /**
     * Every pause, including leaving the screen, pushes changed switches; the cached comparison
     * keeps repeated pauses from resending.
     */
    @Override
    protected void onPause() {
        //  Save preferences to the server
        savePreferences();

        super.onPause();
    }

    private void savePreferences() {
        // Example: cached other true and payment false, switches other true and payment true;
        // payment differs, so a request with (true, true, device id) is sent.
        if (preferences != null && arePreferencesVisible()) {
            //  Only save the preferences to the server if they have changed
            if (notifyOtherSwitch.isChecked() != preferences.isNotifyOther() || notifyPaymentSwitch.isChecked() != preferences.isNotifyPayment()) {
                // Constructor order is notify-other first, then notify-payment, the reverse of
                // showPreferences' parameters.
                SetPreferencesRequestModel requestModel = new SetPreferencesRequestModel(notifyOtherSwitch.isChecked(), notifyPaymentSwitch.isChecked(), SessionPreferences.getInstance().getDeviceId());
                ApiManager.getInstance().setPreferences(requestModel, new ResponseCallback<Void>() {
                    @Override
                    public void onRequestStarted() {

                    }

                    @Override
                    public void onRequestCompleted(Void response) {
                        // The saved values are now the server's, so the next pause sends nothing new.
                        preferences.setNotifyOther(requestModel.getNotifyOther());
                        preferences.setNotifyPayment(requestModel.getNotifyPayment());
                    }

                    @Override
                    public void onRequestFailed(ApiError error) {
                        // The cache is not updated on failure, so the next pause tries the same
                        // values again.
                        Toast.makeText(getApplicationContext(), getString(R.string.settings_preferences_failed_to_save), Toast.LENGTH_LONG).show();
                        if (error.getStatusCode() == 401 && error.getMessage().equals(getString(R.string.error_expired_session))) {
                            showScreenshotOverlay();
                            DialogFactory.showPromptDialog(SettingsActivity.this, new Refreshable() {
                                @Override
                                public void refresh() {
                                    refreshSessionThenRestart();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Parameters are payment first, then other; the panel is made visible after the switches are
     * set.
     */
    private void showPreferences(boolean paymentPref, boolean otherPref) {
        setPreferencesEnabled(true);
        notifyPaymentSwitch.setChecked(paymentPref);
        notifyOtherSwitch.setChecked(otherPref);

        preferencesContainer.setVisibility(View.VISIBLE);
    }

    private void openPrivacyPolicy() { WebContentActivity.showPrivacyPolicy(this); }

    private void openTermsOfUse() { WebContentActivity.showTermsAndConditions(this); }

    private void openLicences() { WebContentActivity.showLicences(this); }

    private void openWebsite() {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(String.format("%s%s", "http://", getString(R.string.application_company_website))));
        startActivity(webIntent);
    }
}
