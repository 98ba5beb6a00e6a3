/*
 * Runs the signup step where the user confirms the postal address saved in SessionPreferences. A
 * button press sends the stored flow token to checkRegistration. If the reply holds a customer id
 * and a validation token, a yes/no dialog asks the user to confirm. "Yes" saves both values on a
 * background thread and then reports onAddressConfirmed, "no" reports onAddressDeclined, and an
 * incomplete reply reports onAddressUnavailable. Request failures are handled by HTTP status: 401
 * means unauthorized, 423 means locked out, and anything else shows a generic alert. Callbacks
 * reach the host activity only when it implements ConfirmAddressListener.
 */
package app.signup;

import app.security.BaseFragment;

import app.util.DialogBuilder;
import app.util.DialogFactory;

import api.ApiManager;
import api.ResponseCallback;

import app.storage.SessionPreferences;

import ui.base.BaseNavActivity;

import app.listener.FragmentListener;

import ui.dialog.DialogHandle;

import errors.ApiError;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.CheckRegistrationResponseModel;
import com.mivetia.consumerapp.engine.data.simpleobjects.Address;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;

public class ConfirmAddressFragment extends BaseFragment {

    /**
     * Looked up in onViewCreated. setLoading dereferences it, so request callbacks must not arrive
     * before the view exists.
     */
    private LoadingButton loadingButton;

    /**
     * Read from SessionPreferences on each view creation and may be null when no address is
     * stored.
     */
    private Address address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_confirm_address, container, false);
    }

    @Override
    protected String getAnalyticsName() {
        // Fixed key handed to BaseFragment through getAnalyticsName.
        return "confirm_address";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be loaded before getAddressText runs, because that method reads this field rather
        // than the preferences.
        address = SessionPreferences.getInstance().getAddress();

        TextView addressText = view.findViewById(R.id.tv_address);
        // A null from getAddressText is passed straight to setText, which TextView shows as empty
        // text.
        addressText.setText(getAddressText());





        // Assigned before the click listener exists, so setLoading in the request callbacks always
        // finds the button.
        loadingButton = view.findViewById(R.id.btn_loading_confirm);

        loadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRegistration();
            }
        });
    }



    /**
     * Returns the address lines of the stored address, or null when none is stored.
     */
    private String getAddressText() {

        if (address != null) {

            return address.getAddressLines();
        }

        return null;
    }

    private void checkRegistration() {

        // The callback's onRequestStarted turns loading on, so the button and navigation stay
        // locked until completion or failure clears them.
        ApiManager.getInstance().checkRegistration(SessionPreferences.getInstance().getFlowToken(),
                new ResponseCallback<CheckRegistrationResponseModel>() {
                    @Override
                    public void onRequestCompleted(CheckRegistrationResponseModel result) {

                        // Loading is cleared before the detach check, so the button is reset even
                        // when the rest of the handling is skipped.
                        setLoading(false);

                        // A screen detached meanwhile (rotation) has no context for a dialog.
                        if (getContext() == null) return;

                        // saveCustomerAndRun needs both the customer id and the validation token.
                        // A null reply or a missing value in either field is treated as an
                        // unavailable address, not as an error.
                        if (result == null
                                || result.getCustomerId() == null
                                || result.getValidationToken() == null) {
                            onAddressResult(false);

                        } else {

                            showConfirmDialog(result);
                        }
                    }

                    @Override
                    public void onRequestStarted() {

                        // This is the only place loading is switched on. The flow relies on the
                        // API layer calling onRequestStarted before it completes or fails.
                        setLoading(true);
                    }

                    @Override
                    public void onRequestFailed(ApiError error) {

                        setLoading(false);

                        // A screen detached meanwhile (rotation) has no context for a dialog.
                        if (getContext() == null) return;

                        // 401 and 423 take their own paths; every other status, including 5xx,
                        // falls through to the generic alert built from the error.
                        if (error.getStatusCode() == 401) {

                            showRegistrationError();
                        } else if (error.getStatusCode() == 423){

                            // onLockedOut is inherited from FragmentListener and receives the
                            // lockout duration carried by the error.
                            if (getActivity() instanceof ConfirmAddressFragment.ConfirmAddressListener) {

                                ((ConfirmAddressFragment.ConfirmAddressListener) getActivity()).onLockedOut(error.getLockoutDuration());
                            }
                        }
                        else {

                            DialogFactory.createAlertFromProvider(getContext(), error).show();
                        }
                    }
                });
    }

    /**
     * Turns the boolean into one of two listener calls: true gives onAddressConfirmed, false gives
     * onAddressUnavailable. Nothing happens if the host does not implement the listener.
     */
    private void onAddressResult(boolean result) {

        if (getActivity() instanceof ConfirmAddressListener) {

            if (result) {

                ((ConfirmAddressListener) getActivity()).onAddressConfirmed();
            } else {

                ((ConfirmAddressListener) getActivity()).onAddressUnavailable();
            }
        }
    }

    /**
     * The dialog captures the whole reply, so the "yes" handler can save the customer id and token
     * without another request.
     */
    private void showConfirmDialog(final CheckRegistrationResponseModel result) {

        Dialog dialog = new DialogBuilder(getContext())
                .addView(LayoutInflater.from(getContext()).inflate(R.layout.partial_confirm_postcode, null, false))
                .addTwoButtons(getString(R.string.yes), new DialogBuilder.ButtonListener() {
                    @Override
                    public void onAction(final DialogHandle d) {
                        // Puts the dialog into its loading state, and it stays there until the
                        // background save has finished and the runnable dismisses it.
                        d.setLoading(true);

                        // The runnable runs on the UI thread only after both values have been
                        // written, so the listener never sees a half-saved session.
                        saveCustomerAndRun(result.getCustomerId(), result.getValidationToken(), new Runnable() {
                            @Override
                            public void run() {

                                // The listener is told before the dialog is dismissed, so the host
                                // can start navigating while the dialog is still showing.
                                onAddressResult(true);

                                d.dismiss();
                            }
                        });
                    }
                }, getString(R.string.no), new DialogBuilder.ButtonListener() {
                    @Override
                    public void onAction(DialogHandle d) {

                        // Dismisses first and then notifies, so the dialog is gone before the host
                        // reacts to the decline.
                        d.dismiss();

                        if (getActivity() instanceof ConfirmAddressListener) {

                            ((ConfirmAddressListener) getActivity()).onAddressDeclined();
                        }
                    }
                })
                .build();

        // Not cancelable, so the user has to pick yes or no. Back or an outside tap cannot leave
        // the flow undecided.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Writes the customer id and then the validation token on a new thread, then posts the
     * runnable to the UI thread of whichever activity is attached at that moment. If none is
     * attached, the runnable is dropped.
     */
    private void saveCustomerAndRun(final String customerId, final String validationToken, final Runnable runnable) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                SessionPreferences.getInstance().setCustomerId(customerId);

                SessionPreferences.getInstance().setValidationToken(validationToken);

                // Detached meanwhile (rotation): there is no screen left to go on from.
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(runnable);
            }
        });

        thread.start();
    }

    /**
     * Shows the button's loading state and, when the host is a BaseNavActivity, blocks navigation
     * while a request is running (for example, true disables it).
     */
    private void setLoading(boolean isLoading) {

        loadingButton.setLoading(isLoading);

        if (getActivity() instanceof BaseNavActivity) {

            ((BaseNavActivity) getActivity()).setNavigationEnabled(!isLoading);
        }
    }

    /**
     * Notifies onUnauthorized before the alert is shown. CreatePinFragment, by contrast, waits for
     * the alert to be dismissed.
     */
    private void showRegistrationError() {

        if (getActivity() instanceof ConfirmAddressListener) {

            ((ConfirmAddressListener) getActivity()).onUnauthorized();
        }

        Dialog alert = DialogFactory.createConfirmDialog(getContext());
        alert.show();
    }

    /**
     * Extends FragmentListener, which supplies the onLockedOut and onUnauthorized calls this
     * fragment also uses.
     */
    public interface ConfirmAddressListener extends FragmentListener {

        void onAddressConfirmed();

        void onAddressDeclined();

        void onAddressUnavailable();

    }
}
