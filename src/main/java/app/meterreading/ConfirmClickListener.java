package app.meterreading;

import ui.dialog.DialogHandle;
import app.util.DialogBuilder;

/**
 * Submits with overrideValidation false. The callback reaches the fragment and builder through
 * this listener, not through the dialog argument.
 */
class ConfirmClickListener implements DialogBuilder.ButtonListener {
    final SubmitMeterReadingDialogFragment fragment;
    final DialogBuilder builder;

    ConfirmClickListener(SubmitMeterReadingDialogFragment fragment, DialogBuilder builder) {
        this.fragment = fragment;
        this.builder = builder;
    }

    @Override
    public void onAction(DialogHandle dialog) {
        this.fragment.submitReading(false, new SubmitResponseCallback(this));
    }
}
