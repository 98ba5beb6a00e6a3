/*
 * Lets the user choose a new PIN after a forgot-PIN code was verified. The PIN is typed twice, and
 * listeners on both PinAreas re-run validatePins on every change. That check enables submit only
 * for two complete, equal PINs that are neither all one digit nor sequential. Submitting sends the
 * new PIN, the verificationToken argument and the app version name under the stored flow token. On
 * success the PIN is stored and used at once for a login, and the final outcome goes to the host
 * through ResetPinListener.onResetResult.
 */
package app.pin;

import app.security.BaseFragment;
import app.util.AnimatorUtils;
import app.util.DialogFactory;
import app.security.BiometricKeyManager;
import app.storage.SessionPreferences;
import ui.base.BaseNavActivity;
import api.ApiManager;
import api.ResponseCallback;
import errors.ApiError;
import app.listener.FragmentListener;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetia.consumerapp.engine.comms.models.ChangeForgotPinRequestModel;
import com.mivetia.consumerapp.engine.comms.models.LoginRequestModel;
import com.mivetia.consumerapp.engine.comms.models.LoginResponseModel;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.PinArea;

public class ResetPinFragment extends BaseFragment {
    private TextView errorText;
    private PinArea confirmPinArea;
    private PinArea newPinArea;
    private LoadingButton submitButton;
    /**
     * Read from the "verificationToken" argument in onCreate; it stays null if the fragment was
     * created without arguments.
     */
    private String verificationToken;

    public interface ResetPinListener extends FragmentListener {
        void onResetResult(boolean success);
    }

    /**
     * Both PIN fields and the navigation stay locked while either the change or the follow-up
     * login runs.
     */
    private void setLoading(boolean isLoading) {
        this.newPinArea.setEnabled(!isLoading);
        this.confirmPinArea.setEnabled(!isLoading);
        this.submitButton.setLoading(isLoading);
        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity) getActivity()).setNavigationEnabled(!isLoading);
        }
    }

    /**
     * Clears the offending field, shakes it and fades the message in; the completion listeners use
     * it for their immediate errors.
     */
    private void showPinError(PinArea pinArea, int stringId) {
        pinArea.clearPin();
        pinArea.shakeAndVibrate();
        this.errorText.setText(getContext().getString(stringId));
        animateErrorVisibility(true);
    }

    private void animateErrorVisibility(boolean visible) {
        AnimatorUtils.startAnimator(ObjectAnimator.ofFloat(this.errorText, "alpha", new float[]{visible ? 1.0f : 0.0f}));
    }

    /**
     * Returns true only when both fields are complete and equal and the new PIN passes the
     * same-digit and sequential checks. Two complete, matching PINs still leave submit disabled if
     * isSequential reports the new PIN. The message shown comes only from newPinArea's check of
     * the new PIN; mismatches are reported by the completion listeners instead.
     */
    private boolean validatePins() {
        boolean valid;
        String pin = this.newPinArea.getPin();
        if (!this.newPinArea.isComplete() || !this.confirmPinArea.isComplete() || !this.newPinArea.getPin().equals(this.confirmPinArea.getPin()) || this.newPinArea.isAllSameDigit(this.newPinArea.getPin()) || this.newPinArea.isSequential(this.newPinArea.getPin())) {
            valid = false;
        } else {
            valid = true;
        }
        String errorString = this.newPinArea.getErrorMessage(pin);
        boolean error = this.newPinArea.isInvalidPin(pin);
        this.errorText.setText(errorString);
        animateErrorVisibility(error);
        this.submitButton.setEnabled(valid);
        return valid;
    }

    private void notifyResetDismissed() {
        if (getActivity() instanceof ResetPinListener) {
            ((ResetPinListener) getActivity()).onUnauthorized();
        }
    }

    private void notifyResetResult(boolean success) {
        if (getActivity() instanceof ResetPinListener) {
            ((ResetPinListener) getActivity()).onResetResult(success);
        }
    }

    private void submitNewPin() {
        setLoading(true);
        // The version name stays an empty string when the package lookup fails, and the request is
        // sent either way.
        String clientVersion = "";
        try {
            clientVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sends the flow token saved when the forgot-PIN flow started, together with the new PIN
        // and the verification token.
        ApiManager.getInstance().changeForgotPin(SessionPreferences.getInstance().getFlowToken(), new ChangeForgotPinRequestModel(this.newPinArea.getPin(), this.verificationToken, clientVersion), new ResponseCallback<Void>() {
            @Override
            public void onRequestStarted() {
            }

            @Override
            public void onRequestFailed(ApiError error) {
                ResetPinFragment.this.setLoading(false);
                // A screen detached meanwhile (rotation) has no context for a dialog.
                if (ResetPinFragment.this.getContext() == null) return;
                Dialog dialog;
                // Only a 401 gets a confirm dialog, and the host hears onUnauthorized once that
                // dialog is dismissed.
                if (error.getStatusCode() == 401) {
                    dialog = DialogFactory.createConfirmDialog(ResetPinFragment.this.getContext());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ResetPinFragment.this.notifyResetDismissed();
                        }
                    });
                } else {
                    dialog = DialogFactory.createAlertFromProvider(ResetPinFragment.this.getContext(), error);
                }
                dialog.show();
            }

            @Override
            public void onRequestCompleted(Void response) {
                ResetPinFragment.this.setLoading(false);
                // The new PIN must be saved first, because loginAfterReset reads the PIN back from
                // SessionPreferences rather than from the field.
                SessionPreferences.getInstance().setLoginPin(ResetPinFragment.this.newPinArea.getPin());
                SessionPreferences.getInstance().setAttemptToUseBiometricLogin(true);
                // The setLoading(false) just before is undone at once, since loginAfterReset
                // switches loading back on.
                ResetPinFragment.this.loginAfterReset();
            }
        });
    }

    private void loginAfterReset() {
        setLoading(true);
        ApiManager.getInstance().login(new LoginRequestModel(SessionPreferences.getInstance().getCustomerId(), SessionPreferences.getInstance().getLoginPin(), SessionPreferences.getInstance().getDeviceId()), new ResponseCallback<LoginResponseModel>() {
            @Override
            public void onRequestStarted() {
            }

            @Override
            public void onRequestFailed(ApiError error) {
                // Any login failure, whatever its status, runs clear2 and reports false without a
                // dialog, leaving the host to decide what comes next. If the screen has detached,
                // getActivity() is null, the instanceof check fails and nothing is reported.
                ResetPinFragment.this.setLoading(false);
                SessionPreferences.getInstance().clear2();
                ResetPinFragment.this.notifyResetResult(false);
            }

            @Override
            public void onRequestCompleted(LoginResponseModel response) {
                ResetPinFragment.this.setLoading(false);
                // A screen detached meanwhile (rotation) has no context for the key.
                if (ResetPinFragment.this.getContext() == null) return;
                // Unlike LoginFragment, this stores no keep-logged-in choice and doesn't look at
                // the weak-PIN flag.
                SessionPreferences.getInstance().setLoginPinCache(response.getSessionToken());
                BiometricKeyManager.createKey(ResetPinFragment.this.getContext());
                SessionPreferences.getInstance().setStrongBiometricAtLastLogin(BiometricKeyManager.isBiometricAvailable(ResetPinFragment.this.getContext()));
                // Reached only after both the PIN change and the login succeeded.
                ResetPinFragment.this.notifyResetResult(true);
            }
        });
    }

    @Override
    protected String getAnalyticsName() {
        return "reset_pin";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492972, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.verificationToken = getArguments().getString("verificationToken");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.newPinArea = view.findViewById(2131296807);
        this.confirmPinArea = view.findViewById(2131296806);
        // Editing either field hides the old error, clears the other field's fake focus and
        // re-validates, so submit tracks every keystroke.
        this.newPinArea.setListener(new PinArea.PinListener() {
            @Override
            public void onPinChanged(String pin) {
                ResetPinFragment.this.confirmPinArea.clearFakeFocus();
                ResetPinFragment.this.animateErrorVisibility(false);
                ResetPinFragment.this.validatePins();
            }

            @Override
            public void onPinComplete() {
                // Completion checks run in order: all one digit, then sequential, then a mismatch
                // with an already complete confirm field. The first failure clears the field it
                // concerns: the new PIN for the first two checks, the confirm PIN for a mismatch.
                String newPin = ResetPinFragment.this.newPinArea.getPin();
                if (ResetPinFragment.this.newPinArea.isAllSameDigit(newPin)) {
                    ResetPinFragment.this.showPinError(ResetPinFragment.this.newPinArea, 2131755416);
                } else if (ResetPinFragment.this.newPinArea.isSequential(newPin)) {
                    ResetPinFragment.this.showPinError(ResetPinFragment.this.newPinArea, 2131755418);
                } else {
                    ResetPinFragment.this.animateErrorVisibility(false);
                    ResetPinFragment.this.validatePins();
                    if (ResetPinFragment.this.confirmPinArea.isComplete() && ResetPinFragment.this.newPinArea.isComplete() && !newPin.equals(ResetPinFragment.this.confirmPinArea.getPin())) {
                        ResetPinFragment.this.showPinError(ResetPinFragment.this.confirmPinArea, 2131755415);
                    }
                }
                // Fake focus is cleared on both fields after any completion, whichever branch ran.
                ResetPinFragment.this.newPinArea.clearFakeFocus();
                ResetPinFragment.this.confirmPinArea.clearFakeFocus();
            }
        });
        this.confirmPinArea.setListener(new PinArea.PinListener() {
            @Override
            public void onPinChanged(String pin) {
                ResetPinFragment.this.newPinArea.clearFakeFocus();
                ResetPinFragment.this.animateErrorVisibility(false);
                ResetPinFragment.this.validatePins();
            }

            @Override
            public void onPinComplete() {
                // Completing the confirm field checks only for a mismatch; the digit-pattern rules
                // are left to the new-PIN field.
                if (ResetPinFragment.this.newPinArea.isComplete() && ResetPinFragment.this.confirmPinArea.isComplete() && !ResetPinFragment.this.newPinArea.getPin().equals(ResetPinFragment.this.confirmPinArea.getPin())) {
                    ResetPinFragment.this.showPinError(ResetPinFragment.this.confirmPinArea, 2131755415);
                }
                ResetPinFragment.this.newPinArea.clearFakeFocus();
                ResetPinFragment.this.confirmPinArea.clearFakeFocus();
            }
        });
        this.submitButton = view.findViewById(2131296365);
        // Starts disabled; only validatePins enables it.
        this.submitButton.setEnabled(false);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPinFragment.this.submitNewPin();
            }
        });
        this.errorText = view.findViewById(2131296805);
        // The error line starts fully transparent and is only faded in, so its space stays
        // reserved in the layout.
        this.errorText.setAlpha(0.0f);
    }
}
