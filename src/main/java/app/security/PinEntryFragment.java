/*
 * Collects a PIN code and checks it with the server in one of two flows. Registration calls
 * checkCode and ForgotPin calls verifyForgotPinCode, both with the session's flow token. The
 * submit button is enabled only once the PinArea reports a complete PIN. Submitting locks input
 * and navigation through setLoading until a callback arrives. Success and cancellation go to the
 * hosting activity when it implements PinCallbacks, and failures are dispatched by HTTP status to
 * an inline message, a dialog, or a lockout notice to the activity.
 */
package app.security;

import app.util.DialogFactory;
import app.util.KeyboardUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.CheckCodeRequestModel;
import com.mivetia.consumerapp.engine.comms.models.VerifyForgotPinCodeRequestModel;
import com.mivetia.consumerapp.engine.comms.models.VerifyForgotPinCodeResponseModel;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.PinArea;

import api.ApiManager;
import api.ResponseCallback;
import errors.ApiError;
import app.storage.SessionPreferences;
import ui.base.BaseNavActivity;
import app.listener.FragmentListener;

public class PinEntryFragment extends BaseFragment {

    /**
     * Hosting activities implement this to receive the outcome; in the Registration flow the
     * confirmed token is an empty string.
     */
    public interface PinCallbacks extends FragmentListener {
        void onPinConfirmed(String verificationToken);
        void onPinCancelled();
    }

    public enum PinFlow {
        Registration,
        ForgotPin
    }

    /**
     * newInstance also keeps mode in the arguments bundle, which onViewCreated reads back, so an
     * instance recreated through the no-argument constructor keeps its flow.
     */
    private PinFlow mode;

    private PinArea pinArea;
    private TextView actionLink;
    private TextView messageText;
    private LoadingButton submitButton;

    /**
     * Registration is the flow used when no mode argument is supplied.
     */
    public PinEntryFragment() {
        mode = PinFlow.Registration;
    }

    /**
     * Nothing happens unless getActivity() implements PinCallbacks. Otherwise the result is dropped.
     */
    private void deliverResult(String verificationToken) {
        if (getActivity() instanceof PinCallbacks) {
            ((PinCallbacks)getActivity()).onPinConfirmed(verificationToken);
        }
    }

    /**
     * setLoading(false) runs before the context check so the views are unlocked even when no
     * message can be shown.
     */
    private void handleError(ApiError apiError) {
        setLoading(false);
        // A screen detached meanwhile (rotation) has no context for a message or dialog.
        if (getContext() == null) return;
        // Status codes follow HTTP. 400 means a wrong PIN, shown inline with a shake and the
        // remaining attempts. 401 shows a dialog whose dismissal reports onUnauthorized. 423
        // (Locked) forwards the server's lockout duration. Any other status gets a generic alert
        // built from the error.
        switch (apiError.getStatusCode()) {
            case 400:
                pinArea.shakeAndVibrate();
                showErrorMessage(apiError);
                break;
            case 401:
                showLockoutDialog();
                break;
            case 423:
                if (getActivity() instanceof PinCallbacks) {
                    ((PinCallbacks)getActivity()).onLockedOut(apiError.getLockoutDuration());
                }
                break;
            default:
                Dialog errorDialog = DialogFactory.createAlertFromProvider(getContext(), apiError);
                errorDialog.show();
                break;
        }
    }

    /**
     * Setting the field as well as the bundle makes mode correct even before onViewCreated runs.
     */
    public static PinEntryFragment newInstance(PinFlow mode) {
        PinEntryFragment fragment = new PinEntryFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("mode", mode);
        fragment.setArguments(arguments);
        fragment.setMode(mode);
        return fragment;
    }

    private void cancelPinEntry() {
        if (getActivity() instanceof PinCallbacks) {
            ((PinCallbacks)getActivity()).onPinCancelled();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_entry, container, false);
    }

    @Override
    protected String getAnalyticsName() { return "enter_pin_code"; }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getSerializable returns null when the key is absent and setMode ignores null, so a
        // bundle without mode keeps the current flow.
        if (getArguments() != null) setMode((PinFlow) getArguments().getSerializable("mode"));
        submitButton = view.findViewById(R.id.submit_button);
        // The button starts disabled, and onPinChanged enables it only while isComplete is true,
        // so an incomplete PIN cannot be submitted.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPin();
            }
        });

        pinArea = view.findViewById(R.id.pin_panel);
        pinArea.setListener(new PinArea.PinListener() {
            @Override
            public void onPinChanged(String pin) {
                submitButton.setEnabled(pinArea.isComplete());
            }

            @Override
            public void onPinComplete() {

            }
        });

        actionLink = view.findViewById(R.id.action_link);
        actionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(getContext(), view);
                cancelPinEntry();
            }
        });

        messageText = view.findViewById(R.id.message_text);
        // Any mode other than Registration, that is ForgotPin, takes the else branch for the link,
        // message, title and body text.
        if (mode == PinFlow.Registration) {
            actionLink.setText(R.string.enter_pin_code_no_code_link);
            messageText.setText(R.string.enter_pin_code_no_code);
            TextView titleText = view.findViewById(R.id.title_text);
            titleText.setText(R.string.enter_pin_code_registration_title);
            TextView contentText = view.findViewById(R.id.content_text);
            contentText.setText(R.string.enter_pin_code_registration_content);
        } else {
            actionLink.setText(R.string.enter_pin_code_forgot_pin_link);
            messageText.setText(R.string.enter_pin_code_forgot_pin);
            TextView titleText = view.findViewById(R.id.title_text);
            titleText.setText(R.string.enter_pin_code_forgot_pin_title);
            TextView contentText = view.findViewById(R.id.content_text);
            contentText.setText(R.string.enter_pin_code_forgot_pin_content);
        }
    }

    /**
     * Called with true on submit and with false on each completion and failure path, so the PIN
     * area, the link and navigation are locked exactly while a request is in flight.
     */
    private void setLoading(boolean isLoading) {
        submitButton.setLoading(isLoading);
        pinArea.setEnabled(!isLoading);
        actionLink.setClickable(!isLoading);
        actionLink.setEnabled(!isLoading);
        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity)getActivity()).setNavigationEnabled(!isLoading);
        }
    }

    /**
     * A null mode leaves the current value, so callers cannot clear it.
     */
    public void setMode(PinFlow mode) { this.mode = mode == null ? this.mode : mode; }

    private void showErrorMessage(ApiError lockoutError) {
        String text;
        // With a remaining-attempts count, the plural string is chosen by that count and also
        // formatted with it; for example, 2 selects the plural form for 2 and inserts 2. Without a
        // count, the flow's default message is restored.
        if (lockoutError.getRemainingAttempts() != null) {
            int pluralId = mode == PinFlow.Registration ? R.plurals.enter_pin_code_registration_lockout :
                    R.plurals.enter_pin_code_forgot_pin_lockout;
            text = getResources().getQuantityString(pluralId, lockoutError.getRemainingAttempts(), lockoutError.getRemainingAttempts());
        } else {
            text = getResources().getString(mode == PinFlow.Registration ? R.string.enter_pin_code_no_code :
                    R.string.enter_pin_code_forgot_pin);
        }
        messageText.setText(text);

        // The failure alert is shown in addition to the inline message, in both branches.
        Dialog failedAlert = DialogFactory.createAlertWithPadding(getContext(),
                getString(R.string.enter_pin_code_lockout_failed_title),
                getString(R.string.enter_pin_code_lockout_failed_content));
        failedAlert.show();
    }

    private void showLockoutDialog() {
        // onUnauthorized is sent only when the dialog is dismissed, not when it is shown.
        Dialog lockoutDialog = DialogFactory.createConfirmDialog(getContext());
        lockoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (getActivity() instanceof PinCallbacks) {
                    ((PinCallbacks)getActivity()).onUnauthorized();
                }
            }
        });
        lockoutDialog.show();
    }

    private void submitPin() {
        // Inputs are locked before the request starts, and each callback path below unlocks them.
        setLoading(true);

        if (mode == PinFlow.Registration) {
            ApiManager.getInstance().checkCode(
                    SessionPreferences.getInstance().getFlowToken(),
                    new CheckCodeRequestModel(pinArea.getPin()),
                    new ResponseCallback<Void>() {
                        @Override
                        public void onRequestStarted() {

                        }

                        @Override
                        public void onRequestCompleted(Void nothing) {
                            // The Registration check returns no body, so the listener receives an
                            // empty token.
                            setLoading(false);
                            deliverResult("");
                        }

                        @Override
                        public void onRequestFailed(ApiError apiError) {
                            handleError(apiError);
                        }
                    });
        } else {
            ApiManager.getInstance().verifyForgotPinCode(
                    SessionPreferences.getInstance().getFlowToken(),
                    new VerifyForgotPinCodeRequestModel(pinArea.getPin()),
                    new ResponseCallback<VerifyForgotPinCodeResponseModel>() {
                        @Override
                        public void onRequestStarted() {

                        }

                        @Override
                        public void onRequestCompleted(VerifyForgotPinCodeResponseModel verificationModel) {
                            setLoading(false);
                            // A missing response or token falls back to an empty token, so
                            // onPinConfirmed is still called on success.
                            if (verificationModel != null && verificationModel.getVerificationToken() != null) {
                                deliverResult(verificationModel.getVerificationToken());
                            } else {
                                deliverResult("");
                            }
                        }

                        @Override
                        public void onRequestFailed(ApiError apiError) {
                            handleError(apiError);
                        }
                    });
        }
    }

}
