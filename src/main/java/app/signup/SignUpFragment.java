/*
 * Shows a signup form where the user enters an account number and postcode and accepts the terms
 * and privacy agreements, then asks ApiManager to find the account. Each field's validation
 * listener and each agreement dialog button calls updateSubmitState, so submit is enabled only
 * when both inputs pass their checks and both checkboxes are ticked. Submitting puts the form into
 * a loading state, which the callback clears before it either stores the returned address and
 * registration token and notifies the host activity, or reacts to the error status. The form text
 * and checkbox states go into the instance state bundle and are restored when the fragment is
 * recreated, and in that case the agreement dialogs are not shown again.
 */
package app.signup;

import api.ApiManager;
import api.ResponseCallback;

import ui.dialog.DialogHandle;
import errors.ApiError;
import app.listener.FragmentListener;
import app.security.BaseFragment;
import app.storage.SessionPreferences;
import app.util.BrowserLauncher;
import app.util.DialogBuilder;
import app.util.DialogFactory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.FindAccountResponseModel;
import com.mivetia.consumerapp.ui.shared.activities.WebContentActivity;
import com.mivetia.consumerapp.ui.shared.components.AnimatedCheckbox;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.ValidationEditText;

/**
 * Fragment responsible for displaying the signup form.
 */
public class SignUpFragment extends BaseFragment
{
    /**
     * The view fields are assigned in onViewCreated and stay null before it, so every helper that
     * reads them may only run once the view exists.
     */
    private ValidationEditText accountNumberField;
    private ValidationEditText postcodeField;

    private LoadingButton submitButton;
    private AnimatedCheckbox termsCheckbox;
    private AnimatedCheckbox privacyCheckbox;

    private TextView hintText;

    @Override
    protected String getAnalyticsName()
    {
        return "sign_up";
    }

    /**
     * Update the submit button enabled state.
     */
    private void updateSubmitState()
    {
        // All four conditions must hold, so unticking either checkbox disables submit even when
        // both inputs are valid.
        boolean valid = accountNumberField.isValid() && postcodeField.isValid() && privacyCheckbox.isChecked() && termsCheckbox.isChecked();
        submitButton.setEnabled(valid);
    }

    private void submitAccountSearch()
    {
        // Disables the inputs and checkboxes while the request runs, so the values sent cannot
        // change mid-request and a repeat submit is blocked.
        setLoadingState(true);

        ApiManager.getInstance().findAccount(accountNumberField.getText(), postcodeField.getText(), new ResponseCallback<FindAccountResponseModel>()
        {
            @Override
            public void onRequestStarted()
            {

            }

            @Override
            public void onRequestCompleted(FindAccountResponseModel result)
            {
                // The address and registration token are stored before proceedAfterSignUp, so they
                // are already in SessionPreferences when the host's onSignUpComplete runs.
                SessionPreferences.getInstance().setAddress(result.getAddress());
                SessionPreferences.getInstance().setFlowToken(result.getRegistrationToken());
                setLoadingState(false);
                proceedAfterSignUp();
            }

            @Override
            public void onRequestFailed(ApiError error)
            {
                // Loading is cleared first on every error path, so the form is usable again
                // whichever dialog or callback follows.
                setLoadingState(false);

                // A 401 shows an info dialog. A 423 passes the server's lockout duration to the host
                // activity. Any other status shows an alert built from the error.
                if (error.getStatusCode() == 401)
                    DialogFactory.createInfoDialog(getContext()).show();
                else if (error.getStatusCode() == 423)
                    handleAccountError(error.getLockoutDuration());
                else
                    DialogFactory.createAlertFromProvider(getContext(), error).show();
            }
        });
    }

    /**
     * Proceed to the next step once the account has been found.
     */
    private void proceedAfterSignUp()
    {
        // If the host activity does not implement SignUpNavigator, nothing happens and the user
        // stays on the re-enabled form.
        if (getActivity() instanceof SignUpNavigator)
            ((SignUpNavigator) getActivity()).onSignUpComplete();
    }

    private boolean isValidAccountNumber(String accountNo)
    {
        // Whitespace is removed before matching, so "12345 67890" becomes "1234567890" and passes,
        // while nine or eleven digits, or any letter, fail.
        String currentNumber = accountNo.replaceAll("\\s", "").replace("\\n", "");
        return currentNumber.matches("^\\d{10}$");
    }

    /**
     * Check if the entered postcode is valid. Having no spaces is fine here.
     */
    private boolean isValidPostcode(String postcode)
    {
        // The input is stripped of whitespace and upper-cased before matching, so "sw1a 1aa" is
        // tested as "SW1A1AA".
        String current = postcode.replaceAll("\\s", "").replace("\\n", "").trim().toUpperCase();
        return current.matches("^(?i)(GIR 0AA)|((([A-Z-[QVX]][0-9][0-9]?)|(([A-Z-[QVX]][A-Z-[IJZ]][0-9][0-9]?)|(([A-Z-[QVX]][0-9][A-HJKPSTUW])|([A-Z-[QVX]][A-Z-[IJZ]][0-9][ABEHMNPRVWXY]))))?[0-9][A-Z-[CIKMOV]]{2})$");
    }

    /*
     * Click handlers
     */

    private void onSubmitClicked(View view)
    {
        submitAccountSearch();
    }

    private void onSupportClicked(View view)
    {
        BrowserLauncher.openSupport(getContext());
    }

    private void onLinkClicked(View view)
    {
        BrowserLauncher.openLink(getContext(), getString(R.string.register_link));
    }

    /*
     * Navigation helpers
     */

    private void handleAccountError(int lockoutDuration)
    {
        // As with proceedAfterSignUp, the lockout duration reaches the host only when the activity
        // implements SignUpNavigator; otherwise the 423 response is silently dropped.
        if (getActivity() instanceof SignUpNavigator)
            ((SignUpNavigator) getActivity()).onLockedOut(lockoutDuration);
    }

    /**
     * One flag drives every control: true shows the button spinner and locks both fields and both
     * checkboxes, false restores them.
     */
    private void setLoadingState(boolean loading)
    {
        submitButton.setLoading(loading);
        accountNumberField.setEnabled(!loading);
        postcodeField.setEnabled(!loading);

        termsCheckbox.setClickable(!loading);
        termsCheckbox.setEnabled(!loading);
        privacyCheckbox.setClickable(!loading);
        privacyCheckbox.setEnabled(!loading);
    }

    private void showPrivacyPolicy()
    {
        // Accept ticks the privacy checkbox and Reject unticks it; either button dismisses the
        // dialog and then recomputes the submit state, because changing the checkbox here does not
        // by itself re-run validation.
        Dialog dlg = new DialogBuilder(getContext())
                     .addWebPage("file:///android_asset/privacypolicy.html")
                     .addTwoButtons(getString(R.string.accept), new DialogBuilder.ButtonListener()
                {

                    @Override
                    public void onAction(DialogHandle handle)
                    {
                        privacyCheckbox.setChecked(true);
                        handle.dismiss();
                        updateSubmitState();
                    }
                },
                getString(R.string.reject), new DialogBuilder.ButtonListener()
                {
                    @Override
                    public void onAction(DialogHandle handle)
                    {
                        privacyCheckbox.setChecked(false);
                        handle.dismiss();
                        updateSubmitState();
                    }
                })
               .build();

        // The window layout and background are set after build and before show, making the dialog
        // fill the screen on a white background.
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dlg.getWindow().setBackgroundDrawableResource(R.color.material_white);
        dlg.show();
    }

    private void showTermsAndConditions()
    {
        // Mirrors the privacy dialog for the terms checkbox: Accept ticks, Reject unticks, and
        // each path dismisses and then recomputes the submit state.
        Dialog dlg = new DialogBuilder(getContext())
               .addWebPage("file:///android_asset/termsandconditions.html")
               .addTwoButtons(getString(R.string.accept), new DialogBuilder.ButtonListener()
                {

                    @Override
                    public void onAction(DialogHandle handle)
                    {
                        termsCheckbox.setChecked(true);
                        handle.dismiss();
                        updateSubmitState();
                    }
                },
                getString(R.string.reject), new DialogBuilder.ButtonListener()
                {
                    @Override
                    public void onAction(DialogHandle handle)
                    {
                        termsCheckbox.setChecked(false);
                        handle.dismiss();
                        updateSubmitState();
                    }
                })
                .build();

        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dlg.getWindow().setBackgroundDrawableResource(R.color.material_white);
        dlg.show();
    }



    /*
     * Options menu
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Called only because onViewCreated sets setHasOptionsMenu(true); it adds the help item
        // handled below.
        inflater.inflate(R.menu.dark_help, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_help:
                WebContentActivity.showRegistrationHelp(getContext());
                return true;
            default:
                // Items other than help go to the base class, which decides whether they are
                // consumed.
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     * Lifecycle events
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Without this the options menu callbacks are not invoked and the help item never appears.
        setHasOptionsMenu(true);

        accountNumberField = view.findViewById(R.id.fragment_sign_up_account_text);
        postcodeField = view.findViewById(R.id.fragment_sign_up_postcode_text);

        submitButton = view.findViewById(R.id.fragment_sign_up_send_button);
        // This first state checks only the two inputs, because the checkboxes are not looked up
        // yet; onResume later recomputes it with all four conditions.
        submitButton.setEnabled(accountNumberField.isValid() && postcodeField.isValid());
        submitButton.setOnClickListener(v -> onSubmitClicked(v));

        view.findViewById(R.id.fragment_sign_up_support_button).setOnClickListener(v -> onSupportClicked(v));
        view.findViewById(R.id.fragment_sign_up_link_button).setOnClickListener(v -> onLinkClicked(v));

        // isValid supplies the rule the field checks its text against, and onValidityChanged
        // re-evaluates submit whenever that result flips.
        accountNumberField.setValidationListener(new ValidationEditText.ValidationListener()
        {
            @Override
            public boolean isValid(String content)
            {
                return isValidAccountNumber(content);
            }

            @Override
            public void onValidityChanged(boolean valid)
            {
                updateSubmitState();
            }
        });

        postcodeField.setValidationListener(new ValidationEditText.ValidationListener()
        {
            @Override
            public boolean isValid(String content)
            {
                return isValidPostcode(content);
            }

            @Override
            public void onValidityChanged(boolean valid)
            {
                updateSubmitState();
            }
        });

        termsCheckbox = view.findViewById(R.id.fragment_sign_up_terms_checkbox);
        TextView termsTitle = view.findViewById(R.id.fragment_sign_up_terms_link);
        // Binding each link text to its checkbox as a label ties the two views together for the
        // checkbox component.
        termsCheckbox.setLabel(termsTitle);

        privacyCheckbox = view.findViewById(R.id.fragment_sign_up_privacy_checkbox);
        TextView privacyTitle = view.findViewById(R.id.fragment_sign_up_privacy_link);
        privacyCheckbox.setLabel(privacyTitle);

        // Tapping either checkbox opens its agreement dialog, and the dialog's buttons, not the
        // tap, decide the final checked state.
        termsCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsAndConditions();
            }
        });

        privacyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });

        // A null bundle means a fresh start, so both agreement dialogs open at once, the terms
        // dialog shown after the privacy one; on recreation the saved values are put back instead.
        if (savedInstanceState == null)
        {
            showPrivacyPolicy();
            showTermsAndConditions();

        } else {
            // These keys must match those written in onSaveInstanceState, or the restored values
            // come back as null or false.
            accountNumberField.setText(savedInstanceState.getString("account_number"));
            postcodeField.setText(savedInstanceState.getString("postcode"));
            termsCheckbox.setChecked(savedInstanceState.getBoolean("agree_terms"));
            privacyCheckbox.setChecked(savedInstanceState.getBoolean("agree_privacy"));
        }



        hintText = view.findViewById(R.id.fragment_sign_up_error_text);
        // The error text starts hidden; nothing else in this class makes it visible.
        hintText.setVisibility(View.GONE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Recomputes submit after any restore in onViewCreated, so a recreated fragment with valid
        // inputs and both boxes ticked starts with submit enabled.
        updateSubmitState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Stores the raw field text and both checkbox states under the keys read back in
        // onViewCreated.
        outState.putString("account_number", accountNumberField.getText());
        outState.putString("postcode", postcodeField.getText());
        outState.putBoolean("agree_terms", termsCheckbox.isChecked());
        outState.putBoolean("agree_privacy", privacyCheckbox.isChecked());
    }

    /**
     * The host activity implements this to receive signup completion; the fragment checks for it
     * with instanceof, so an activity without it simply gets no navigation callbacks.
     */
    public interface SignUpNavigator extends FragmentListener
    {
        /**
         * Called when the signup is successful.
         */
        void onSignUpComplete();
    }
}
