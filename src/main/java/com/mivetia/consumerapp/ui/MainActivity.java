/*
 * Drives the splash screen. Each resume resets DataManager and runs an integrity check that either
 * ends the process or, after one second, asks the server for a maintenance flag and the latest
 * Android version. That answer shows a maintenance screen or an update dialog, or routes on from
 * stored session preferences to registration, the login screen, a biometric prompt or an automatic
 * login with the stored PIN. A successful automatic login opens the dashboard, while a weak-PIN
 * answer leads to the forgot-PIN request and LoginActivity. The handler, the progress bar and the
 * maintenance flag are shared by these callbacks.
 */
package com.mivetia.consumerapp.ui;

import app.util.ActivityNavigator;
import app.util.DialogBuilder;
import app.util.DialogFactory;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.biometric.BiometricPrompt;

import api.ApiManager;
import api.ResponseCallback;

import app.security.BiometricKeyManager;
import app.security.IntegrityChecker;

import app.storage.SessionPreferences;

import auth.BiometricPromptManager;

import errors.ApiError;

import ui.base.BaseActivity;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.GetMaintainanceFlagResponseModel;
import com.mivetia.consumerapp.engine.comms.models.LoginRequestModel;
import com.mivetia.consumerapp.engine.comms.models.LoginResponseModel;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinRequestModel;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinResponseModel;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.ui.dashboard.DashboardActivity;
import com.mivetia.consumerapp.ui.login.LoginActivity;
import com.mivetia.consumerapp.ui.registration.RegistrationActivity;
import com.mivetia.consumerapp.ui.shared.components.CustomFontTextView;

public class MainActivity extends BaseActivity {

    Dialog updateDialog;
    /**
     * Both are refreshed on every successful maintenance-flag response and then compared by
     * isOlderVersion.
     */
    String appVersion, serverVersion;
    private Handler handler;
    private boolean loginInProgress;
    private ProgressBar progressBar;
    /**
     * Posted with a one-second delay after a passing integrity check and removed in onPause.
     * Leaving the screen before the delay ends therefore drops the pending request.
     */
    private Runnable maintenanceCheckTask  = new Runnable() {
        public void run() {
            checkMaintenanceFlag();
        }
    };
    private RelativeLayout rootLayout;
    private ImageView maintenanceIcon, splashIcon;
    private CustomFontTextView maintenanceText;
    /**
     * Becomes true only when the maintenance screen is shown, and onBackPressed reads it.
     */
    private Boolean maintenanceActive = false;

    @Override
    protected String getScreenTitle() {
        return "splash";
    }

    @Override
    public void onBackPressed() {
        // Back does nothing on the splash screen unless the maintenance screen is up, in which
        // case it closes the activity. super is never called, so the default back handling does
        // not run.
        if (maintenanceActive) finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs once per creation, ahead of the routing started from every onResume that later
        // queries BiometricKeyManager.
        BiometricKeyManager.enableBiometricValidation(this);

        progressBar = findViewById(R.id.main_loading_progress);
        progressBar.setVisibility(View.GONE);

        maintenanceText = findViewById(R.id.maintenanceText);
        maintenanceIcon = findViewById(R.id.maintenanceIcon);
        splashIcon = findViewById(R.id.splash_icon);

        rootLayout = findViewById(R.id.mainActivityRootLayout);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.splash_white_backgroundcolor));
        maintenanceText.setVisibility(View.GONE);
        splashIcon.setVisibility(View.VISIBLE);

        // Flag to prevent progress dialog popping up in the event
        // that no server response is received
        loginInProgress = false;
        // Created on the main thread during onCreate, so posted tasks run there and may touch
        // views.
        handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending maintenance check so no request starts while the activity is paused.
        // The next onResume schedules it again once the integrity check passes.
        handler.removeCallbacks(maintenanceCheckTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the splash look on every resume, which undoes a maintenance screen shown on an
        // earlier visit.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.splash_white_backgroundcolor));
        maintenanceText.setVisibility(View.GONE);
        maintenanceIcon.setVisibility(View.GONE);

        splashIcon.setVisibility(View.VISIBLE);
        // Runs on every resume, so each return to this screen resets DataManager before routing
        // happens again.
        DataManager.getManager().reset();
        // The verdict arrives through the callback, and routing only continues from
        // handleMaintenanceResult.
        new IntegrityChecker(getApplicationContext()).verifyDevice(checkIntegrity -> handleMaintenanceResult(checkIntegrity));
    }

    // Show the Update Dialog box whenever user needs to update the app
    private void showUpdateDialog(){
        DialogBuilder builder = new DialogBuilder(this);

        builder.setTitleAndMessage(getString(R.string.update_title), getString(R.string.update_msg));
        // The only button opens the store page and then dismisses the dialog. No routing follows
        // from it.
        builder.addButton(getString(R.string.update_button), (handle) -> {
            openPlayStore();
            handle.dismiss();
        });

        builder.build().show();

        updateDialog = builder.build();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void startBiometricLogin() {
        // An error, or even a single rejected attempt, sends the user to LoginActivity and
        // finishes this activity. Only a match goes on to loginWithStoredCredentials.
        BiometricPromptManager.getInstance().authenticate(this, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Log.e("MainActivity", String.valueOf(errorCode) + " " + errString);
                navigateTo(LoginActivity.class);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                navigateTo(LoginActivity.class);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Creates the biometric key after a successful match when preferences record that
                // none exists yet, then logs in.
                if (!SessionPreferences.getInstance().isBiometricKeyCreated()) {
                    BiometricKeyManager.createKey(MainActivity.this);
                }
                loginWithStoredCredentials();
            }
        });
    }

    // Helper method to fetch application version at runtime
    private String getAppVersionName() {
        PackageManager pm = getPackageManager();
        PackageInfo info = null;

        try {
            // Flags of 0 ask for basic package info only, which already includes versionName.
            info = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info.versionName;
    }

    /**
     * A passing check stores the current biometric-enabled preference back and schedules the
     * maintenance check for one second later. A failing check invalidates cached data, clears the
     * stored session, finishes this screen and then stops the whole process with System.exit(0).
     */
    private void handleMaintenanceResult(boolean checkIntegrity) {
        if (checkIntegrity) {
            SessionPreferences.getInstance().setBiometricEnabled(SessionPreferences.getInstance().isBiometricEnabled());
            handler.postDelayed(maintenanceCheckTask, 1000);
        }
        else {
            DataManager.getManager().invalidate();
            SessionPreferences.getInstance().clearSession();

            this.finish();
            System.exit(0);
        }
    }

    // Trigger the Forgot Pin flow when the stored PIN is reported as weak
    private void startForgotPinFlow() {
        progressBar.setVisibility(View.VISIBLE);
        // Sends the stored customer id and validation token. The spinner shown just before is
        // hidden again on both the completion path and the failure path.
        ApiManager.getInstance().triggerForgotPin(new TriggerForgotPinRequestModel(SessionPreferences.getInstance().getCustomerId(), SessionPreferences.getInstance().getValidationToken()), new ResponseCallback<TriggerForgotPinResponseModel>() {
            @Override
            public void onRequestStarted() {
            }

            @Override
            public void onRequestCompleted(TriggerForgotPinResponseModel object) {
                progressBar.setVisibility(View.GONE);
                // Saved before the redirect, so both values are already in preferences when
                // LoginActivity opens on the forgotten-PIN fragment.
                SessionPreferences.getInstance().setFlowToken(object.getResetToken());
                SessionPreferences.getInstance().setMaskedMobileNumber(object.getMaskedMobileNumber());

                Intent intent = new Intent(MainActivity.this, com.mivetia.consumerapp.ui.login.LoginActivity.class);
                intent.putExtra("redirectTo", "ForgottenPinFragment");
                intent.putExtra("fromWeakPinFlow", true);
                startActivity(intent, ActivityOptions.makeCustomAnimation(MainActivity.this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
            }

            @Override
            public void onRequestFailed(ApiError error) {
                progressBar.setVisibility(View.GONE);
                // Error code 423: Lock-out account
                if (error.getStatusCode() == 423) {
                    Intent intent = new Intent(MainActivity.this, com.mivetia.consumerapp.ui.login.LoginActivity.class);
                    intent.putExtra("redirectTo", "LockoutFragment");
                    intent.putExtra("fromWeakPinFlow", true);
                    intent.putExtra("lockoutDuration", error.getLockoutDuration());
                    // The lockout path clears the task, removing this splash activity as well. The
                    // success path above starts LoginActivity without finishing this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent, ActivityOptions.makeCustomAnimation(MainActivity.this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
                }
                // Error code 401: Unauthorized
                else if (error.getStatusCode() == 401) {
                    DialogFactory.createInfoDialog(MainActivity.this).show();
                }
                else {
                    DialogFactory.createAlertFromProvider(MainActivity.this, error).show();
                }
            }
        });
    }

    // Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); a missing
    // part counts as 0, and without a server version the app is not older.
    private static boolean isOlderVersion(String installed, String latest) {
        if (installed == null || latest == null) return false;
        String[] mine = installed.split("\\."), theirs = latest.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            // Each part keeps only its leading digits, and the "0" prefix makes an empty part
            // parse as 0. For example, "2b" becomes 2 and "rc1" becomes 0. Comparing "1.9" with
            // "1.10" gives 1 = 1, then 9 < 10, so the result is true. Comparing "1.2" with "1.2.0"
            // pads the shorter version with 0, ends equal and gives false.
            long a = i < mine.length ? Long.parseLong("0" + mine[i].replaceAll("\\D.*", "")) : 0;
            long b = i < theirs.length ? Long.parseLong("0" + theirs[i].replaceAll("\\D.*", "")) : 0;
            // The first part that differs decides the result, and later parts are never examined.
            if (a != b) return a < b;
        }
        return false;
    }

    // Fetch the maintenance flag and latest app version to configure the app accordingly
    private void checkMaintenanceFlag() {
        ApiManager.getInstance().getMaintenanceFlag(new ResponseCallback<GetMaintainanceFlagResponseModel>() {
            @Override
            public void onRequestStarted() {
            }

            @Override
            public void onRequestCompleted(GetMaintainanceFlagResponseModel object) {

                appVersion = getAppVersionName();
                serverVersion = object.getAndroidversion();

                // Maintenance takes priority over the version check. The screen switches to the
                // dark background with the message and icon, and routeToNextScreen is not called
                // for this response.
                if(object.getHasAndroidMaintenance()) {
                    maintenanceActive = true;
                    maintenanceText.setVisibility(View.VISIBLE);
                    maintenanceText.setText(object.getTextDisplayedOnAndroid() != null ? object.getTextDisplayedOnAndroid() : "");
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.maintenance_black_backgroundcolor));
                    maintenanceIcon.setVisibility(View.VISIBLE);
                    splashIcon.setVisibility(View.GONE);

                }
                // Show update dialog if the app version is older than the server's
                else if(isOlderVersion(appVersion, serverVersion)){
                    // The update dialog also stops routing, so the splash screen stays behind it.
                    showUpdateDialog();
                }
                else {
                    maintenanceActive = false;
                    routeToNextScreen();
                }
            }

            @Override
            public void onRequestFailed(ApiError error) {
                // A failed request is treated as no maintenance, so the app routes onward without
                // any version check.
                maintenanceActive = false;
                routeToNextScreen();
            }
        });
    }

    // Redirects to Login screen if it fails the critical checks,
    // Enabled Biometric - Navigate to LoginActivity in case strong biometric not available
    // PIN availability check
    private void routeToNextScreen() {
        // Starts as the login screen and only changes to registration when no customer id is
        // stored.
        Class target = LoginActivity.class;
        // This block only runs for a user who has a PIN and opted into biometric login. Each early
        // return inside it turns biometric login off and opens LoginActivity.
        if (SessionPreferences.getInstance().hasLoginPin() && SessionPreferences.getInstance().isAttemptToUseBiometricLogin()) {
            boolean strongBiometric = SessionPreferences.getInstance().isStrongBiometricAtLastLogin();
            boolean deviceSupportsBiometricNow = BiometricKeyManager.isBiometricAvailable(this);

            // Example: the last login found no biometric available, so the flag is false, but one
            // is available now. Biometric login is then switched off rather than trusted.
            if (!strongBiometric && deviceSupportsBiometricNow) {
                // Biometric disabled
                SessionPreferences.getInstance().setAttemptToUseBiometricLogin(false);
                navigateTo(LoginActivity.class);
                return;
            }

            // When the key is invalidated, it is always deleted and its created flag cleared
            // before the enrolment state decides the route.
            boolean keyInvalidated = BiometricKeyManager.isKeyInvalidated(this);
            if (keyInvalidated) {
                boolean biometricNotRegistered = BiometricKeyManager.isBiometricUnavailable(this);
                boolean wasKeyCreated = SessionPreferences.getInstance().isBiometricKeyCreated();

                BiometricKeyManager.deleteKey();
                SessionPreferences.getInstance().setBiometricKeyCreated(false);

                // With no biometric enrolled, only a user whose key had been created is sent to
                // login. If no key existed, routing falls through to the checks below.
                if (biometricNotRegistered) {
                    if (wasKeyCreated) {
                        SessionPreferences.getInstance().setAttemptToUseBiometricLogin(false);
                        navigateTo(LoginActivity.class);
                        return;
                    }
                }
                else {
                    // Biometrics are still enrolled but the key was invalidated, so the whole
                    // stored session is cleared before returning to login.
                    SessionPreferences.getInstance().clearSession();
                    SessionPreferences.getInstance().setAttemptToUseBiometricLogin(false);
                    navigateTo(LoginActivity.class);
                    return;
                }
            }
        }

        // The outcome now rests on stored data. No customer id leads to registration and no PIN
        // leads to login. With a PIN, the order is the biometric prompt, then automatic login for
        // keep-logged-in, then the login screen.
        if (SessionPreferences.getInstance().hasCustomerId())  {
            if (SessionPreferences.getInstance().hasLoginPin())
            {
                // Experience Biometric login if available
                if (SessionPreferences.getInstance().isAttemptToUseBiometricLogin() && BiometricPromptManager.getInstance().isSupported(getApplicationContext()) && SessionPreferences.getInstance().isBiometricKeyCreated()) {
                    // All three conditions are required. After the invalidation block above, the
                    // key-created flag is already false whenever the key was invalidated, so that
                    // case skips the prompt.
                    startBiometricLogin();
                }
                // keep me logged in check
                else if (SessionPreferences.getInstance().isKeepLoggedIn()) {
                    loginWithStoredCredentials();
                }
                else {
                    navigateTo(target);
                }
            }
            else {
                navigateTo(target);
            }

        } else {
            target = RegistrationActivity.class;
            navigateTo(target);
        }
    }

    // Helper method to take user to playstore for updating application
    private void openPlayStore() {
        // Opens the app's store page with a plain ACTION_VIEW intent and does not finish this
        // activity.
        startActivity(
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.mivetia.consumer.app&hl=en_US&gl=US")
                )
        );
    }

    // Triggers the login API call using the stored pin
    private void loginWithStoredCredentials()
    {
        // Sends the customer id, the stored PIN and the device id. Every outcome clears
        // loginInProgress and hides the spinner before it navigates or shows a dialog.
        ApiManager.getInstance().login(new LoginRequestModel(
                        SessionPreferences.getInstance().getCustomerId(),
                        SessionPreferences.getInstance().getLoginPin(),
                        SessionPreferences.getInstance().getDeviceId()
                ), new ResponseCallback<LoginResponseModel>() {
                    @Override
                    public void onRequestStarted() {
                        loginInProgress = true;
                        // The spinner appears only if the request is still pending one second
                        // after it starts, so a response that arrives sooner never shows it.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (loginInProgress) {
                                            progressBar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, 1000);
                    }

                    @Override
                    public void onRequestCompleted(LoginResponseModel object) {
                        loginInProgress = false;
                        progressBar.setVisibility(View.GONE);

                        // A weak-PIN flag of true takes priority. No navigation happens here; the
                        // action passed to showOnceDialog starts the forgot-PIN request.
                        if (object != null && object.getWeakPin() != null && object.getWeakPin()) {
                            DialogFactory.showOnceDialog(MainActivity.this, () -> {
                                startForgotPinFlow();
                            });

                        } else if (object == null) {
                            // No answer to read: the login screen asks for the PIN instead.
                            navigateTo(LoginActivity.class);
                        } else {
                            // On success the session token is cached and the current biometric
                            // availability is recorded for the comparison in routeToNextScreen. A
                            // key is also created when biometrics are available and none exists
                            // yet.
                            SessionPreferences.getInstance().setLoginPinCache(object.getSessionToken());
                            SessionPreferences.getInstance().setStrongBiometricAtLastLogin(BiometricKeyManager.isBiometricAvailable(MainActivity.this));
                            if (!SessionPreferences.getInstance().isBiometricKeyCreated() && BiometricKeyManager.isBiometricAvailable(MainActivity.this)) {
                                BiometricKeyManager.createKey(MainActivity.this);
                            }
                            navigateTo(DashboardActivity.class);
                        }
                    }

                    @Override
                    public void onRequestFailed(ApiError error) {
                        loginInProgress = false;
                        progressBar.setVisibility(View.GONE);

                        // Any failure, whatever its status code, clears the stored session before
                        // the login screen opens.
                        SessionPreferences.getInstance().clearSession();
                        navigateTo(LoginActivity.class);
                    }
                }
        );
    }

    // Helper method to navigate between views
    private void navigateTo(Class target) {
        // Finishing right after the animated start keeps this splash activity off the back stack
        // for every route that goes through here.
        ActivityNavigator.startActivityWithAnimation(this, target, android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
