package com.mivetia.consumerapp.ui.login;

import app.security.LockoutFragment;
import app.security.PinEntryFragment;

import app.util.StatusBarUtils;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.ui.dashboard.DashboardActivity;

import ui.base.BaseNavActivity;

import app.pin.ForgotPinFragment;
import app.pin.LoginFragment;
import app.pin.ResetPinFragment;

/**
 * Hosts the login, forgotten-pin, pin entry, reset and lockout screens in one container, and
 * routes each fragment's callback to the next screen or to the dashboard.
 */
public class LoginActivity extends BaseNavActivity implements LoginFragment.LoginListener, ForgotPinFragment.ForgotPinListener, PinEntryFragment.PinCallbacks, ResetPinFragment.ResetPinListener {

    // Parameter key for whether a pin has been confirmed already
    private static String pinConfirmedKey = "PinConfirmed";

    private boolean verificationPending;
    private boolean fromWeakPin = false;

    // Start the verification of a pin
    private void showForgotPinFragment(boolean showGuidance) {
        // The showGuidance flag reaches the fragment under "resetFlow"; the redirect in onCreate
        // always passes true.
        Bundle pinParams = new Bundle();
        pinParams.putBoolean("resetFlow", showGuidance);
        ForgotPinFragment fragment = new ForgotPinFragment();
        fragment.setArguments(pinParams);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(2130772001, 2130772005,
                2130772000, 2130772006);
        Fragment oldFragment = manager.findFragmentById(getContainerId());
        // The fragment already in the container, if any, goes through ft.remove in the same transaction
        // that adds the new one. The new tag is pushed on the back stack, so back can return to
        // the replaced screen.
        if (oldFragment != null) { ft.remove(oldFragment); }

        String newTag = fragment.getFragmentTag();
        ft.add(getContainerId(), fragment, newTag);
        ft.addToBackStack(newTag);
        ft.commit();
    }

    // Add the verification fragment.
    private void showVerificationFragment(String token) {
        Bundle verificationParams = new Bundle();
        verificationParams.putString("verificationToken", token);

        ResetPinFragment fragment = new ResetPinFragment();
        fragment.setArguments(verificationParams);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(2130772001, 2130772005,
                2130772000, 2130772006);
        Fragment oldFragment = manager.findFragmentById(getContainerId());
        if (oldFragment != null) { ft.remove(oldFragment); }

        String newTag = fragment.getFragmentTag();
        ft.add(getContainerId(), fragment, newTag);
        ft.addToBackStack(newTag);
        ft.commit();
    }

    // Go to dashboard screen.
    private void openDashboard() {
        Intent intent = new Intent(this, DashboardActivity.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, 0, 2130772004);
        startActivity(intent, options.toBundle());
        // Finishing takes this activity out of the task, so back from the dashboard does not
        // return to login.
        finish();
    }

    // Go back to login screen
    private void showLoginFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // Unlike showForgotPinFragment, no back-stack entry is added here.
        manager.beginTransaction()
        .replace(getContainerId(), new LoginFragment())
        .commit();
    }

    // Implementation of login listener
    @Override
    public void onLoginSuccess() {
        openDashboard();
    }

    @Override
    public void onUnauthorized() {
        showLoginFragment();
    }

    @Override
    public void onLockedOut(int lockoutDuration) {
        showFragment(LockoutFragment.newInstance(lockoutDuration));
    }

    @Override
    public void onForgotPinStarted(boolean showGuidance) {
        showForgotPinFragment(showGuidance);
    }

    // Implementation of PinCallbacks
    @Override
    public void onPinConfirmed(String token) {
        // Set before the verification screen is shown, so that back from it clears the whole stack
        // instead of stepping back one entry. onSaveInstanceState keeps the flag across
        // recreation.
        verificationPending = true;
        showVerificationFragment(token);
    }

    @Override
    public void onPinCancelled() {
        // Cancelling goes through onBackPressed, so the pending-verification rules below apply.
        onBackPressed();
    }

    // Implementation of ResetPinListener
    @Override
    public void onResetCompleted() {
        showFragment(PinEntryFragment.newInstance(PinEntryFragment.PinFlow.ForgotPin));
    }

    @Override
    public void onResetResult(boolean success) {
        if (success) {
            openDashboard();
        } else {
            showLoginFragment();
        }
    }

    @Override
    public void onBackPressed()
    {
        // A pending verification is dropped on back and the stack is cleared. Only the weak-pin
        // flow then also runs the default back handling.
        if (verificationPending) {
            verificationPending = false;
            clearBackStack();
            if (fromWeakPin) {
                super.onBackPressed();
            }
        } else {
            // In the weak-pin flow, when getBackStackEntryCount() reports 1, the stack is cleared before the default
            // handling.
            if (fromWeakPin && getSupportFragmentManager().getBackStackEntryCount() == 1) {
                clearBackStack();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492893);
        StatusBarUtils.applyStatusBarInsets(getWindow(), findViewById(android.R.id.content), true);
        setupToolbar();

        fromWeakPin = getIntent().getBooleanExtra("fromWeakPinFlow", false);
        // Shared data is reset on every creation, including recreation after a configuration
        // change.
        DataManager.getManager().reset();

        // Screens are chosen only on first creation. After recreation the fragment manager
        // restores them, and only the pending flag is read back.
        if (savedInstanceState == null) {
            // On first call, check if any screen needs to be loaded.
            // If not, login fragment is loaded.
            Intent requestedIntent = getIntent();
            String redirectTo = requestedIntent.getStringExtra("redirectTo");
            if ("ForgottenPinFragment".equals(redirectTo)) {
                showForgotPinFragment(true);
            } else if ("LockoutFragment".equals(redirectTo)) {
                // A missing extra gives a lockout of 0 minutes.
                int minutesLeft = requestedIntent.getIntExtra("lockoutDuration", 0);
                onLockedOut(minutesLeft);
            } else {
                showLoginFragment();
            }
            verificationPending = false;
        } else {
            // Restore pin confirmation state from saved instance state
            verificationPending = savedInstanceState.getBoolean(pinConfirmedKey);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(pinConfirmedKey, verificationPending);
    }

    @Override
    protected int getContainerId() {
        return R.id.loginRootLayout;
    }
}
