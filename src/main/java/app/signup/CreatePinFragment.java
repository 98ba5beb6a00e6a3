/*
 * Collects a new PIN in two PinArea fields, an entry and a confirmation, and registers the user
 * with it. Every edit re-runs validatePins, which enables Continue only when both PINs are
 * complete, equal, not all one digit and not sequential. When a field is completed, a rule
 * violation clears that field, shakes it and shows a message. Continue calls signUp; on success
 * the customer id, token and PIN are stored and loginAfterRegister logs in with them, creates the
 * biometric key and reports onRegistrationFinished. Loading stays on across both requests until
 * the login finishes.
 */
package app.signup;

import app.security.BaseFragment;

import app.util.AnimatorUtils;
import app.util.DialogFactory;

import api.ApiManager;
import api.ResponseCallback;

import app.storage.SessionPreferences;

import app.security.BiometricKeyManager;

import ui.base.BaseNavActivity;

import app.listener.FragmentListener;

import errors.ApiError;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.LoginRequestModel;
import com.mivetia.consumerapp.engine.comms.models.LoginResponseModel;
import com.mivetia.consumerapp.engine.comms.models.RegisterRequestModel;
import com.mivetia.consumerapp.engine.comms.models.RegisterResponseModel;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.PinArea;

public class CreatePinFragment extends BaseFragment {

    /**
     * First PIN entry. Its value is the one validated, sent in the registration request and
     * stored.
     */
    private PinArea pinArea;
    /**
     * Confirmation entry. It is only compared for equality with pinArea.
     */
    private PinArea confirmPinArea;

    private LoadingButton continueButton;

    /**
     * Shared by validatePins and showPinError. It starts with alpha 0 and is shown or hidden by
     * animating alpha.
     */
    private TextView messageView;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_pin, container, false);
    }

    @Override
    protected String getAnalyticsName() {
        return "create_pin";
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pinArea = view.findViewById(R.id.pa_create_pin);

        confirmPinArea = view.findViewById(R.id.pa_confirm_pin);

        // On any edit to the first PIN, the old message fades out and validity is recomputed, so
        // Continue never stays enabled for a stale pair.
        pinArea.setListener(new PinArea.PinListener() {
            @Override
            public void onPinChanged(String pin) {

                confirmPinArea.clearFakeFocus();

                animateMessage(false);

                validatePins();
            }

            @Override
            public void onPinComplete() {

               // Checks run in order: all the same digit first, then sequential, then mismatch.
               // Only the first rule that fails shows a message, for example "1111" gets the
               // same-digit message even if it matches the confirmation.
               String pin = pinArea.getPin();

                if (pinArea.isAllSameDigit(pin)) {

                    showPinError(pinArea, 2131755416);
                } else if (pinArea.isSequential(pin)){

                    showPinError(pinArea,  2131755418);
                } else {
                    animateMessage(false);

                    validatePins();

                    // A mismatch is only reported when both fields are full, and it clears the
                    // confirmation rather than the PIN just entered.
                    if (confirmPinArea.isComplete() && pinArea.isComplete()
                            && !pin.equals(confirmPinArea.getPin())) {

                        showPinError(confirmPinArea, 2131755415);
                    }
                }

                // Both fields lose their fake focus after completion, whichever branch ran.
                pinArea.clearFakeFocus();

                confirmPinArea.clearFakeFocus();
            }
        });

        confirmPinArea.setListener(new PinArea.PinListener() {
            @Override
            public void onPinChanged(String pin) {

                pinArea.clearFakeFocus();

                animateMessage(false);

                validatePins();
            }

            @Override
            public void onPinComplete() {

                // The confirmation only checks equality, because the digit rules are enforced on
                // the first PIN.
                if (pinArea.isComplete() && confirmPinArea.isComplete()
                        && !pinArea.getPin().equals(confirmPinArea.getPin())) {

                    showPinError(confirmPinArea,  2131755415);
                }

                pinArea.clearFakeFocus();

                confirmPinArea.clearFakeFocus();
            }
        });

        continueButton = view.findViewById(R.id.btn_continue_create);

        // Starts disabled; only validatePins turns it on.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                registerUser();
            }
        });

        messageView = view.findViewById(R.id.tv_validation_message);
        // Starts invisible so no message shows until the first validation or error.
        messageView.setAlpha(0.f);
    }

    /**
     * Recomputes validity, refreshes the message and enables Continue from the result. For
     * example, "1357" confirmed as "1357" is valid, while "2222" confirmed as "2222" is not,
     * because it is all one digit.
     */
    private boolean validatePins() {

        boolean valid = false;
        String pin = pinArea.getPin();

        if (pinArea.isComplete() && confirmPinArea.isComplete() && pinArea.getPin().equals(confirmPinArea.getPin())
                && !pinArea.isAllSameDigit(pin) && !pinArea.isSequential(pin)) {

            valid = true;
        }

        // The message and whether it fades in depend only on the first PIN, so a mismatch alone
        // does not show text here.
        String message = pinArea.getErrorMessage(pin);

        boolean animate = pinArea.isInvalidPin(pin);

        messageView.setText(message);

        animateMessage(animate);

        continueButton.setEnabled(valid);

        return valid;
    }

    private void notifyRegistrationFinished(boolean loggedIn) {

        if (getActivity() instanceof CreatePinListener) {

            ((CreatePinListener) getActivity()).onRegistrationFinished(loggedIn);
        }
    }

    /**
     * Animates alpha from its current value to 1 or 0, so asking for the state the view is already
     * in changes nothing visible.
     */
    private void animateMessage(boolean fadeIn) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(messageView, "alpha", fadeIn ? 1.f : 0.f);

        AnimatorUtils.startAnimator(animator);
    }

    /**
     * onUnauthorized is delayed until the alert is dismissed, so the user reads the alert before
     * the host reacts.
     */
    private void showDeviceError() {

        Dialog alert = DialogFactory.createConfirmDialog(getContext());

        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (getActivity() instanceof CreatePinListener) {

                    ((CreatePinListener) getActivity()).onUnauthorized();
                }

            }
        });

        alert.show();
    }

    private void registerUser() {

        // Loading is switched on here, not in onRequestStarted, and it is not cleared on success
        // because loginAfterRegister takes over.
        setLoading(true);

        // Stays at its initial value if the package lookup fails, and registration still goes
        // ahead.
        String version = "";
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The request carries the PIN, the stored device id, whether notifications are currently
        // enabled, and the app version.
        RegisterRequestModel requestModel = new RegisterRequestModel(pinArea.getPin(),
                SessionPreferences.getInstance().getDeviceId(), NotificationManagerCompat.from(getContext()).areNotificationsEnabled(), version);

        ApiManager.getInstance().signUp(SessionPreferences.getInstance().getFlowToken(),
                requestModel, new ResponseCallback<RegisterResponseModel>() {
                    @Override
                    public void onRequestStarted() {

                    }

                    @Override
                    public void onRequestCompleted(RegisterResponseModel result) {

                        // These values must be stored before loginAfterRegister runs, because it
                        // reads the customer id and PIN back from SessionPreferences, not from
                        // this reply.
                        SessionPreferences.getInstance().setCustomerId(result.getCustomerId());

                        SessionPreferences.getInstance().setValidationToken(result.getValidationToken());

                        SessionPreferences.getInstance().setLoginPin(pinArea.getPin());

                        // Flags the session to try biometric login.
                        SessionPreferences.getInstance().setAttemptToUseBiometricLogin(true);

                        // Starts the second request straight away, with loading still on.
                        loginAfterRegister();
                    }

                    @Override
                    public void onRequestFailed(ApiError error) {

                        // Failures clear loading here. On success it is cleared only after the
                        // login request finishes.
                        setLoading(false);

                        // A screen detached meanwhile (rotation) has no context for a dialog.
                        if (getContext() == null) return;

                        // 401 shows the device alert, and 423 forwards the lockout duration to the
                        // host.
                        if (error.getStatusCode() == 401) {

                            showDeviceError();
                        } else if (error.getStatusCode() == 423){

                            if (getActivity() instanceof CreatePinFragment.CreatePinListener) {

                                ((CreatePinFragment.CreatePinListener) getActivity()).onLockedOut(error.getLockoutDuration());
                            }
                        } else if (error.getStatusCode() == 400 && "AWSecsmmr019".equalsIgnoreCase(error.getErrorCode())) {

                            // A 400 carrying this specific error code (compared ignoring case)
                            // gets an alert built from two fixed resources instead of the error's
                            // own text.
                            DialogFactory.createAlertFromResources(getContext(), 2131755146, 2131755052).show();
                        } else {

                            DialogFactory.createAlertFromProvider(getContext(), error).show();
                        }



                    }
                });
    }
    /**
     * Logs in with the customer id, PIN and device id just saved to SessionPreferences, so it
     * depends on the preceding writes.
     */
    private void loginAfterRegister() {

        // Loading is already on from registerUser; setting it again keeps the controls locked if
        // this method is entered directly.
        setLoading(true);

        LoginRequestModel requestModel = new LoginRequestModel(SessionPreferences.getInstance().getCustomerId(),
                SessionPreferences.getInstance().getLoginPin(),
                SessionPreferences.getInstance().getDeviceId());

        ApiManager.getInstance().login(requestModel,
                new ResponseCallback<LoginResponseModel>() {
                    @Override
                    public void onRequestStarted() {

                    }

                    @Override
                    public void onRequestCompleted(LoginResponseModel result) {

                        setLoading(false);

                        // A screen detached meanwhile (rotation) has no context for the key.
                        if (getContext() == null) return;

                        // The returned session token is stored through setLoginPinCache.
                        SessionPreferences.getInstance().setLoginPinCache(result.getSessionToken());

                        // The key is created before biometric availability is read, and the
                        // availability result is saved as the state at this login.
                        BiometricKeyManager.createKey(getContext());

                        boolean strongBiometrics = BiometricKeyManager.isBiometricAvailable(getContext());

                        SessionPreferences.getInstance().setStrongBiometricAtLastLogin(strongBiometrics);

                        notifyRegistrationFinished(true);
                    }

                    @Override
                    public void onRequestFailed(ApiError error) {

                        setLoading(false);

                        // A failed login still ends the flow, reporting false. The registration
                        // data stored earlier remains in SessionPreferences.
                        notifyRegistrationFinished(false);
                    }
                });
    }

    /**
     * While loading, both PIN fields, Continue and the host's navigation are disabled. Passing
     * false re-enables all of them.
     */
    private void setLoading(boolean isLoading) {

        pinArea.setEnabled(!isLoading);

        confirmPinArea.setEnabled(!isLoading);

        continueButton.setLoading(isLoading);

        if (getActivity() instanceof BaseNavActivity) {

            ((BaseNavActivity) getActivity()).setNavigationEnabled(!isLoading);
        }
    }

    /**
     * Clears the offending field and shakes it, then shows the message from the given string
     * resource and fades it in.
     */
    private void showPinError(PinArea pa, int errorMsgStringRes) {
        pa.clearPin();
        pa.shakeAndVibrate();
        String msg = getContext().getString(errorMsgStringRes);
        messageView.setText(msg);
        animateMessage(true);
    }


    /**
     * onRegistrationFinished(true) means login after registration succeeded; false means
     * registration succeeded but login failed.
     */
    public interface CreatePinListener extends FragmentListener {

        void onRegistrationFinished(boolean loggedIn);
    }
}
