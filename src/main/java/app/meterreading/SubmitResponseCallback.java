/*
 * Receives the result of the meter reading submission started by the confirm button, and turns the
 * open dialog into the next screen. It switches the loading state of the builder's dialog on and
 * off around the request, and stores the response on the fragment so it can be saved. On failure
 * it resets the fragment's status to NORMAL. The fragment and builder are reached through the
 * ConfirmClickListener given at construction.
 */
package app.meterreading;

import app.util.DialogFactory;

import android.view.View;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadResponseModel;

import api.ResponseCallback;
import errors.ApiError;
import errors.ErrorType;

class SubmitResponseCallback implements ResponseCallback<SubmitMeterReadResponseModel> {
    final ConfirmClickListener clickListener;

    SubmitResponseCallback(ConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onRequestStarted() {
        this.clickListener.builder.getDialog().setLoading(true);
    }

    @Override
    public void onRequestCompleted(SubmitMeterReadResponseModel responseModel) {
        this.clickListener.builder.getDialog().setLoading(false);
        this.clickListener.fragment.responseModel = responseModel;
        // All codes are compared ignoring case. The ecap code, the postal code, or the success
        // code without billNow go to the thanks screen. Anything else, such as the success code
        // with billNow true, shows the validation error screen.
        if (!responseModel.getSuccess().equalsIgnoreCase(this.clickListener.fragment.getString(R.string.ecap_errorcode))
                && (responseModel.getBillNow() || !responseModel.getSuccess().equalsIgnoreCase(this.clickListener.fragment.getString(R.string.success_errorcode)))
                && !responseModel.getSuccess().equalsIgnoreCase(this.clickListener.fragment.getString(R.string.postalcode_errorcode))) {
            this.clickListener.fragment.buildValidationErrorDialog(this.clickListener.builder.getDialog());
            return;
        }
        this.clickListener.fragment.buildThanksDialog(this.clickListener.builder.getDialog(), responseModel);
    }

    @Override
    public void onRequestFailed(ApiError error) {
        this.clickListener.builder.getDialog().setLoading(false);
        this.clickListener.fragment.status = SubmitMeterReadingDialogFragment.ReadingStatus.NORMAL;
        // Only a 401 whose error code matches the session-expired string counts as expiry; any
        // other 401 falls through to the type checks below.
        if (error.getStatusCode() == 401 && error.getErrorCode().equals(this.clickListener.fragment.getString(R.string.session_expired))) {
            // Session expired: cover the screen with a snapshot and ask the user to sign in again
            this.clickListener.builder.getDialog().dismiss();
            View view = this.clickListener.fragment.getActivity().findViewById(android.R.id.content).getRootView();
            // Posted, so the blur runs from the view's message queue after the current call
            // returns.
            view.post(new OverlayRunnable(this, view));
            DialogFactory.showPromptDialog(this.clickListener.fragment.getActivity(), new SessionExpiredListener(this));
        } else if (error.getType() == ErrorType.SMRValidationError) {
            this.clickListener.fragment.buildValidationErrorDialog(this.clickListener.builder.getDialog());
        } else {
            this.clickListener.fragment.buildGenericErrorDialog(this.clickListener.builder.getDialog(), error);
        }
    }
}
