/*
 * Logs the user in with a PIN. The submit button is enabled only once the PinArea is complete.
 * Tapping it sends the stored customer id, the entered PIN and the device id to the login API. A
 * normal success stores the PIN, the keep-logged-in choice and the session token, creates the
 * biometric key and tells the host through LoginListener. A response flagged as a weak PIN instead
 * shows a dialog whose refresh callback starts the forgot-PIN flow in reset mode. The forgot-PIN
 * link starts the same flow outside reset mode.
 */
package app.pin;

import app.security.BaseFragment;
import app.util.AnimatorUtils;
import app.util.DialogFactory;
import app.util.KeyboardUtils;
import app.security.BiometricKeyManager;
import app.storage.SessionPreferences;
import ui.base.BaseNavActivity;
import api.ApiManager;
import api.Refreshable;
import api.ResponseCallback;
import errors.ApiError;
import app.listener.FragmentListener;

import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetia.consumerapp.engine.comms.models.LoginRequestModel;
import com.mivetia.consumerapp.engine.comms.models.LoginResponseModel;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinRequestModel;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinResponseModel;
import com.mivetia.consumerapp.ui.shared.components.AnimatedCheckbox;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.PinArea;

public class LoginFragment extends BaseFragment {
    private TextView errorText;
    private TextView footerText;
    private TextView forgotPinLink;
    private PinArea pinArea;
    private AnimatedCheckbox rememberCheckbox;
    private TextView rememberLabel;
    private LoadingButton submitButton;

    /**
     * onLockedOut and onUnauthorized, used by these screens, come from FragmentListener rather
     * than from this interface.
     */
    public interface LoginListener extends FragmentListener {
        void onForgotPinStarted(boolean resetFlow);

        void onLoginSuccess();
    }

    private void notifyLoginSuccess() {
        if (getActivity() instanceof LoginListener) {
            ((LoginListener) getActivity()).onLoginSuccess();
        }
    }

    private void notifyForgotPinStarted(boolean resetFlow) {
        if (getActivity() instanceof LoginListener) {
            ((LoginListener) getActivity()).onForgotPinStarted(resetFlow);
        }
    }

    /**
     * lockDuration is passed through unchanged from the error of a 423 answer.
     */
    private void notifyLockedOut(int lockDuration) {
        if (getActivity() instanceof LoginListener) {
            ((LoginListener) getActivity()).onLockedOut(lockDuration);
        }
    }

    /**
     * Every control that could start another request or change the submitted values is disabled
     * together with the activity navigation while a request runs.
     */
    private void setLoading(boolean isLoading) {
        this.submitButton.setLoading(isLoading);
        this.pinArea.setEnabled(!isLoading);
        this.forgotPinLink.setEnabled(!isLoading);
        this.forgotPinLink.setClickable(!isLoading);
        this.rememberCheckbox.setEnabled(!isLoading);
        this.rememberLabel.setEnabled(!isLoading);
        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity) getActivity()).setNavigationEnabled(!isLoading);
        }
    }

    private void showGenericError() {
        this.errorText.setText(getResources().getString(2131755260));
    }

    /**
     * getQuantityString picks the plural form from attemptsRemaining and also formats it into the
     * text, which is why the count is passed twice.
     */
    private void showAttemptsRemaining(int attemptsRemaining) {
        this.errorText.setText(getResources().getQuantityString(2131689474, attemptsRemaining, new Object[]{Integer.valueOf(attemptsRemaining)}));
    }

    private void requestForgotPin(final boolean resetFlow) {
        // Loading starts before the call here, whereas requestLogin waits for onRequestStarted.
        setLoading(true);
        // Sends the stored customer id and validation token; the PIN typed on this screen is not
        // used.
        ApiManager.getInstance().triggerForgotPin(new TriggerForgotPinRequestModel(SessionPreferences.getInstance().getCustomerId(), SessionPreferences.getInstance().getValidationToken()), new ResponseCallback<TriggerForgotPinResponseModel>() {
            @Override
            public void onRequestStarted() {
            }

            @Override
            public void onRequestFailed(ApiError error) {
                LoginFragment.this.setLoading(false);
                // A screen detached meanwhile (rotation) has no context for a dialog.
                if (LoginFragment.this.getContext() == null) return;
                if (error.getStatusCode() == 423) {
                    LoginFragment.this.notifyLockedOut(error.getLockDuration());
                } else if (error.getStatusCode() == 401) {
                    DialogFactory.createInfoDialog(LoginFragment.this.getContext()).show();
                } else {
                    DialogFactory.createAlertFromProvider(LoginFragment.this.getContext(), error).show();
                }
            }

            @Override
            public void onRequestCompleted(TriggerForgotPinResponseModel response) {
                LoginFragment.this.setLoading(false);
                // The reset token becomes the flow token that ForgotPinFragment sends, and the
                // masked number becomes its subtitle. Both are saved before the host is notified,
                // so the next screen finds them.
                SessionPreferences.getInstance().setFlowToken(response.getResetToken());
                SessionPreferences.getInstance().setMaskedMobileNumber(response.getMaskedMobileNumber());
                // resetFlow is false when the flow starts from the link and true when it starts
                // from the weak-PIN dialog.
                LoginFragment.this.notifyForgotPinStarted(resetFlow);
            }
        });
    }

    private void requestLogin() {
        // The PIN is read when the button is tapped, and the button is enabled only while pinArea
        // reports the PIN complete.
        ApiManager.getInstance().login(new LoginRequestModel(SessionPreferences.getInstance().getCustomerId(), this.pinArea.getPin(), SessionPreferences.getInstance().getDeviceId()), new ResponseCallback<LoginResponseModel>() {
            @Override
            public void onRequestStarted() {
                LoginFragment.this.setLoading(true);
            }

            @Override
            public void onRequestFailed(ApiError error) {
                LoginFragment.this.setLoading(false);
                // SessionPreferences.clear2 runs on every failure, before the context check, so it
                // runs even when the screen has gone.
                SessionPreferences.getInstance().clear2();
                // A screen detached meanwhile (rotation) has no context for a message.
                if (LoginFragment.this.getContext() == null) return;
                // The attempts text is set first, and for a 423 it is then replaced by the generic
                // error. For example, a 401 with 2 attempts left shows the plural message and
                // shakes the PIN field, while a 423 shows the generic error and reports the lock
                // duration to the host.
                if (error.getRemainingAttempts() != null) {
                    LoginFragment.this.showAttemptsRemaining(error.getRemainingAttempts().intValue());
                } else {
                    LoginFragment.this.showGenericError();
                }
                if (error.getStatusCode() == 423) {
                    LoginFragment.this.showGenericError();
                    LoginFragment.this.notifyLockedOut(error.getLockDuration());
                } else if (error.getStatusCode() == 401) {
                    LoginFragment.this.pinArea.shakeAndVibrate();
                } else {
                    DialogFactory.createAlertFromProvider(LoginFragment.this.getContext(), error).show();
                }
            }

            @Override
            public void onRequestCompleted(LoginResponseModel response) {
                // A screen detached meanwhile (rotation) has no context for the key or a dialog.
                if (LoginFragment.this.getContext() == null) return;
                // An empty answer holds no session token, so it is shown as an error.
                if (response == null) {
                    LoginFragment.this.setLoading(false);
                    LoginFragment.this.showGenericError();
                    return;
                }
                // A missing weakPin flag counts as not weak, so only an explicit true leads to the
                // dialog branch.
                if (response.getWeakPin() == null || !response.getWeakPin().booleanValue()) {
                    // The PIN, the remember choice and the session token are all in
                    // SessionPreferences, and the key exists, before notifyLoginSuccess runs.
                    SessionPreferences.getInstance().setLoginPin(LoginFragment.this.pinArea.getPin());
                    SessionPreferences.getInstance().setKeepLoggedIn(LoginFragment.this.rememberCheckbox.isChecked());
                    SessionPreferences.getInstance().setLoginPinCache(response.getSessionToken());
                    SessionPreferences.getInstance().setAttemptToUseBiometricLogin(true);
                    BiometricKeyManager.createKey(LoginFragment.this.getContext());
                    // Stores the result of isBiometricAvailable taken right after the key was
                    // created.
                    SessionPreferences.getInstance().setStrongBiometricAtLastLogin(BiometricKeyManager.isBiometricAvailable(LoginFragment.this.getContext()));
                    LoginFragment.this.setLoading(false);
                    LoginFragment.this.notifyLoginSuccess();
                    return;
                }
                // A weak PIN saves none of the session values above; loading ends and the flow
                // moves on to the dialog.
                LoginFragment.this.setLoading(false);
                DialogFactory.showOnceDialog(LoginFragment.this.getContext(), new Refreshable() {
                    @Override
                    public void refresh() {
                        LoginFragment.this.requestForgotPin(true);
                    }
                });
            }
        });
    }

    @Override
    protected String getAnalyticsName() {
        return "login";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492970, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.forgotPinLink = view.findViewById(2131296977);
        this.forgotPinLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(LoginFragment.this.getContext(), v);
                LoginFragment.this.requestForgotPin(false);
            }
        });
        this.submitButton = view.findViewById(2131296367);
        // Starts disabled; onPinChanged below enables it once pinArea.isComplete() holds.
        this.submitButton.setEnabled(false);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment.this.requestLogin();
            }
        });
        this.pinArea = view.findViewById(2131296808);
        this.pinArea.setListener(new PinArea.PinListener() {
            @Override
            public void onPinChanged(String pin) {
                LoginFragment.this.submitButton.setEnabled(LoginFragment.this.pinArea.isComplete());
            }

            @Override
            public void onPinComplete() {
            }
        });
        this.rememberCheckbox = view.findViewById(2131296388);
        // The remember option starts unchecked on every new view.
        this.rememberCheckbox.setChecked(false);
        this.rememberLabel = view.findViewById(2131296389);
        this.rememberCheckbox.setLabel(this.rememberLabel);
        // Without a KeyguardManager or a secure lock screen, the remember option is removed from
        // the layout entirely.
        KeyguardManager keyguard = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard == null || !keyguard.isDeviceSecure()) {
            this.rememberCheckbox.setVisibility(View.GONE);
            this.rememberLabel.setVisibility(View.GONE);
        }
        this.errorText = view.findViewById(2131296606);
        this.footerText = view.findViewById(2131296967);
        this.footerText.setVisibility(View.GONE);
        // Animates the remember controls to full opacity; views hidden above stay GONE, since only
        // their alpha changes.
        fadeRememberOptions(false);
    }

    private void fadeRememberOptions(boolean hide) {
        // An ObjectAnimator given one value animates from the view's current alpha to that target:
        // 1 to show, 0 to hide.
        AnimatorUtils.startAnimator(ObjectAnimator.ofFloat(this.rememberLabel, "alpha", new float[]{hide ? 0.0f : 1.0f}));
        AnimatorUtils.startAnimator(ObjectAnimator.ofFloat(this.rememberCheckbox, "alpha", new float[]{hide ? 0.0f : 1.0f}));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume because the device lock can change while the app is in the
        // background. A fade-out here doesn't change the checkbox's checked state.
        KeyguardManager keyguardManager = (KeyguardManager) requireContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null && !keyguardManager.isDeviceSecure()) {
            fadeRememberOptions(true);
        }
    }
}
