/*
 * Runs sign-up as a sequence of fragments in one container, advancing as each fragment's listener
 * callback fires: sign-up, address confirmation, then either login, a contact screen, or
 * mobile-number entry, PIN entry and PIN creation. Two flags record that the address was declined
 * or a PIN confirmed; they change what back does and are written to and read from the saved
 * instance state so they survive recreation. The flow ends by starting the login or dashboard
 * activity and finishing this one, and an unauthorized result restarts it from sign-up.
 */
package com.mivetia.consumerapp.ui.registration;

import app.security.LockoutFragment;
import app.security.PinEntryFragment;

import app.util.StatusBarUtils;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.ui.dashboard.DashboardActivity;
import com.mivetia.consumerapp.ui.login.LoginActivity;

import ui.base.BaseNavActivity;

import app.signup.ConfirmAddressFragment;
import app.signup.ContactUsFragment;
import app.signup.CreatePinFragment;
import app.signup.EnterMobileNumberFragment;
import app.signup.SignUpFragment;

public class RegistrationActivity extends BaseNavActivity implements
        SignUpFragment.SignUpNavigator,
        ConfirmAddressFragment.ConfirmAddressListener,
        EnterMobileNumberFragment.EnterMobileNumberListener,
        PinEntryFragment.PinCallbacks,
        CreatePinFragment.CreatePinListener {

    /**
     * True once a PIN is confirmed; makes the next back press clear the stack and reset both
     * flags.
     */
    private boolean accountConfirmed;
    /**
     * True once the address is declined and the contact screen shown; back handles it the same way
     * as accountConfirmed.
     */
    private boolean falselyRegistered;

    /**
     * Bundle keys shared by onSaveInstanceState and restoreState, so each flag is written and read
     * under the same key.
     */
    private static String accountConfirmedKey = "AccountConfirmed";
    private static String falselyRegisteredKey = "FalselyRegistered";

    /**
     * A key missing from the bundle reads as false, matching the defaults set in onCreate.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null){
            accountConfirmed = savedInstanceState.getBoolean(accountConfirmedKey);
            falselyRegistered = savedInstanceState.getBoolean(falselyRegisteredKey);
        }
    }

    /**
     * Clears earlier steps, then replaces the container with a new sign-up screen without adding
     * that transaction to the back stack.
     */
    private void showInitialFragment() {
        clearBackStack();
        getSupportFragmentManager().beginTransaction().replace(getContainerId(), new SignUpFragment()).commit();
    }

    @Override
    protected int getContainerId() {
        return R.id.registrationAppContent;
    }

    /**
     * Goes through onBackPressed so the flag checks there apply here too.
     */
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onAddressDeclined() {
        showFragment(new ContactUsFragment());
        falselyRegistered = true;
    }

    @Override
    public void onAddressUnavailable() {
        showFragment(new EnterMobileNumberFragment());
    }

    @Override
    public void onAddressConfirmed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onRegistrationFinished(boolean loggedIn) {
        Intent intent = new Intent(this, loggedIn ? DashboardActivity.class : LoginActivity.class);
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, R.anim.animate_scale_down).toBundle());
        finish();
    }

    @Override
    public void onNumberVerified() {
        // PIN entry starts in its registration mode; its outcome returns through the PinCallbacks
        // methods below.
        showFragment(PinEntryFragment.newInstance(PinEntryFragment.PinFlow.Registration));
    }

    @Override
    public void onUnauthorized() {
        showInitialFragment();
    }

    @Override
    public void onLockedOut(int lockoutDuration) {
        showFragment(LockoutFragment.newInstance(lockoutDuration));
    }

    /**
     * Same route as goBack, so cancelling after a flag is set clears the stack rather than
     * popping.
     */
    @Override
    public void onPinCancelled() {
        onBackPressed();
    }

    /**
     * The flag is set once PIN creation is shown, so back from there clears the stack instead of
     * popping.
     */
    @Override
    public void onPinConfirmed(String pin) {
        showFragment(new CreatePinFragment());
        accountConfirmed = true;
    }

    @Override
    public void onSignUpComplete() {
        showFragment(new ConfirmAddressFragment());
    }

    @Override
    public void onBackPressed() {
        //  Once the account is confirmed or the registration declined, back clears the back stack
        //  and resets both flags instead of navigating back.
        if (!accountConfirmed && !falselyRegistered){
            super.onBackPressed();
        } else {
            clearBackStack();
            accountConfirmed = false;
            falselyRegistered = false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        StatusBarUtils.applyStatusBarInsets(getWindow(), findViewById(android.R.id.content), true);
        StatusBarUtils.applyNavigationBarPadding(findViewById(android.R.id.content));

        setupToolbar();

        // Defaults for a fresh start; on recreation restoreState overwrites them while the
        // fragment manager restores the visible step.
        accountConfirmed = false;
        falselyRegistered = false;

        if (savedInstanceState == null){
            showInitialFragment();
        } else { restoreState(savedInstanceState); }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(accountConfirmedKey, accountConfirmed);
        outState.putBoolean(falselyRegisteredKey, falselyRegistered);
    }
}
