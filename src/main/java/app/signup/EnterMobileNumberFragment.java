/*
 * Collects a mobile number for signup and sends it for verification. The submit button is enabled
 * only while PhoneNumberValidator accepts the input. On submit, the number is normalised and sent
 * with the stored flow token to verifyRegistration. Success reports onNumberVerified to the host.
 * A 401 shows an alert and reports onUnauthorized when it is dismissed, a 423 reports the lockout,
 * and other failures show a generic alert. The typed text is saved under "MobileNumber" and
 * restored when the view is recreated.
 */
package app.signup;

import app.security.BaseFragment;

import app.util.DateFormatter;
import app.util.DialogFactory;
import app.util.PhoneNumberValidator;

import api.ApiManager;
import api.ResponseCallback;

import app.storage.SessionPreferences;

import ui.base.BaseNavActivity;

import app.listener.FragmentListener;

import errors.ApiError;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.VerificationRequestModel;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.ValidationEditText;

public class EnterMobileNumberFragment extends BaseFragment {


    /**
     * Assigned in onViewCreated. onSaveInstanceState reads it, so state must not be saved before
     * the view exists.
     */
    private ValidationEditText mobileNumberInput;
    private LoadingButton submitButton;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enter_mobile_number, container, false);
    }

    @Override
    public void onAttach(Context context) {
        // Only delegates to the base class and adds no behaviour of its own.
        super.onAttach(context);

    }
    /**
     * onNumberVerified is the success callback; lockout and unauthorized calls come from
     * FragmentListener.
     */
    public interface EnterMobileNumberListener extends FragmentListener {

        void onNumberVerified();

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // This key must match the one read in restoreNumber.
        outState.putString("MobileNumber", mobileNumberInput.getText());
    }

    @Override
    protected String getAnalyticsName() {
        return "enter_mobile_number";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mobileNumberInput = view.findViewById(R.id.et_mobile_number);

        // isValid decides whether the text is acceptable, and onValidityChanged switches the
        // submit button whenever that answer changes.
        mobileNumberInput.setValidationListener(new ValidationEditText.ValidationListener() {
            @Override
            public boolean isValid(String input) {

                return PhoneNumberValidator.isValidMobile(input);
            }

            @Override
            public void onValidityChanged(boolean isValid) {

                setSubmitEnabled(isValid);
            }
        });

        submitButton = view.findViewById(R.id.btn_submit);

        // Disabled until the validation listener reports valid input.
        submitButton.setEnabled(false);

        submitButton.setOnClickListener(this::onSubmitClicked);

        // The number is restored only after the input, its listener and the button are all set up,
        // because restoring writes into the input.
        if (savedInstanceState != null) {

            restoreNumber(savedInstanceState);
        }
    }

    private void notifyVerified() {

        if (getActivity() instanceof EnterMobileNumberListener) {

            ((EnterMobileNumberListener)getActivity()).onNumberVerified();
        }
    }

    private void setSubmitEnabled(boolean isEnabled) {

        submitButton.setEnabled(isEnabled);
    }

    private void onSubmitClicked(View view) {

        verifyNumber();
    }

    /**
     * Turns loading on before the request, so the input and navigation are locked until a callback
     * clears them.
     */
    private void verifyNumber() {

        setLoading(true);

        // The input is normalised by DateFormatter.normalisePhoneNumber before it is put into the
        // request.
        String number = DateFormatter.normalisePhoneNumber(mobileNumberInput.getText());

        VerificationRequestModel model
                = new VerificationRequestModel(number);

        ApiManager.getInstance().verifyRegistration(SessionPreferences.getInstance().getFlowToken(),
                model, new ResponseCallback<Void>() {
                    @Override
                    public void onRequestStarted() {

                    }

                    @Override
                    public void onRequestCompleted(Void result) {

                        // Loading is cleared before the host is notified, so controls are unlocked
                        // even if the host navigates away.
                        setLoading(false);

                        notifyVerified();
                    }

                    @Override
                    public void onRequestFailed(ApiError error) {

                        setLoading(false);

                        // A screen detached meanwhile (rotation) has no context for a dialog.
                        if (getContext() == null) return;

                        // 401 shows the alert, 423 forwards the lockout duration, and every other
                        // status shows the error's own alert.
                        if (error.getStatusCode() == 401) {

                            showVerificationError();
                        } else if (error.getStatusCode() == 423){

                            if (getActivity() instanceof EnterMobileNumberFragment.EnterMobileNumberListener) {

                                ((EnterMobileNumberFragment.EnterMobileNumberListener) getActivity()).onLockedOut(error.getLockoutDuration());
                            }
                        }
                        else {

                            DialogFactory.createAlertFromProvider(getContext(), error).show();
                        }
                    }
                });
    }

    /**
     * Puts back the text saved under "MobileNumber". If the key is missing, getString returns null
     * and that null is passed to setText.
     */
    private void restoreNumber(Bundle state) {

        if (state != null) {

            String mobileNumber = state.getString("MobileNumber");

            mobileNumberInput.setText(mobileNumber);
        }
    }

    /**
     * While loading, the input is both disabled and made non-clickable, and navigation is blocked
     * when the host is a BaseNavActivity.
     */
    private void setLoading(boolean isLoading) {

        submitButton.setLoading(isLoading);

        mobileNumberInput.setEnabled(!isLoading);
        mobileNumberInput.setClickable(!isLoading);

        if (getActivity() instanceof BaseNavActivity) {

            ((BaseNavActivity) getActivity()).setNavigationEnabled(!isLoading);
        }
    }

    /**
     * The host is told only when the alert is dismissed, so the user sees it before the
     * unauthorized handling runs.
     */
    private void showVerificationError() {

        Dialog alert = DialogFactory.createConfirmDialog(getContext());
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (getActivity() instanceof EnterMobileNumberListener) {

                    ((EnterMobileNumberListener) getActivity()).onUnauthorized();
                }
            }
        });
        alert.show();
    }
}
