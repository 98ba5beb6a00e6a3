/*
 * Runs a dialog that takes the user through submitting one meter reading across several screens:
 * confirm, thanks, generic error, validation error, invalid date and limit exceeded. onCreate
 * picks the starting screen or restores the saved one, and onCreateDialog builds it. Each build
 * method records its screen so onSaveInstanceState can keep it together with the data, response
 * and status. The confirm screen's positive button submits through ApiManager, and
 * SubmitResponseCallback then rebuilds the live dialog into the next screen by passing its
 * DialogHandle back to a build method.
 */
package app.meterreading;

import app.base.BaseDialogFragment;
import ui.dialog.DialogHandle;
import app.model.SubmitMeterReadingData;
import app.util.BrowserLauncher;
import app.util.DialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadResponseModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadingRequestModel;

import api.ApiManager;
import api.Refreshable;
import api.ResponseCallback;
import errors.ApiError;

public class SubmitMeterReadingDialogFragment extends BaseDialogFragment {
    private SubmitMeterReadingListener listener;
    /**
     * Set by each build method and by onCreate; onCreateDialog reads it to pick which screen to
     * build.
     */
    private DialogScreen screen;
    /**
     * Supplied by newInstance or restored from saved state; every screen reads the reading and
     * validation result from it.
     */
    private SubmitMeterReadingData dialogData;
    /**
     * Written by SubmitResponseCallback when the request completes, saved with the state, and
     * passed to buildThanksDialog on a rebuild.
     */
    SubmitMeterReadResponseModel responseModel;
    /**
     * Not saved in state; onAttach fills it from the host when it is absent, and
     * SessionExpiredListener calls it.
     */
    Refreshable reauthListener;
    /**
     * Set from the validation status in buildConfirmDialog and read by applyResponseMessage to
     * choose the text; a failed request resets it to NORMAL.
     */
    ReadingStatus status = ReadingStatus.NORMAL;

    /**
     * Chosen in buildConfirmDialog from the lowercased validation status and saved with the state.
     */
    enum ReadingStatus {
        HIGH,
        LOW,
        HIGHORLOW,
        NORMAL,
        INREAD
    }

    private enum DialogScreen {
        ConfirmScreen,
        ThanksScreen,
        GenericErrorScreen,
        ValidationErrorScreen,
        InvalidDateErrorScreen,
        CorsLimitExceedsErrorScreen
    }

    /**
     * Implemented by the host: onTellUsClicked comes from the thanks screen's image item, and
     * onComplete comes after its close button.
     */
    public interface SubmitMeterReadingListener {
        void onTellUsClicked();

        void onComplete();
    }

    /**
     * The data and reauthListener live only in fields here; the data reaches the saved state
     * later, while reauthListener never does.
     */
    public static SubmitMeterReadingDialogFragment newInstance(SubmitMeterReadingData data, Refreshable reauthListener) {
        SubmitMeterReadingDialogFragment fragment = new SubmitMeterReadingDialogFragment();
        fragment.dialogData = data;
        fragment.setCancelable(true);
        fragment.reauthListener = reauthListener;
        return fragment;
    }

    /**
     * dialog is null when built from onCreateDialog. It is the live dialog when SubmitResponseCallback
     * rebuilds the screen after a response.
     */
    final Dialog buildThanksDialog(DialogHandle dialog, SubmitMeterReadResponseModel response) {
        DialogBuilder dlg = createDialogBuilder(dialog);
        // The tell-us image item is offered only when the account does not pay by direct debit.
        if (!this.dialogData.isDirectDebit()) {
            dlg.addImageItem(2131230965, getString(2131755185), getString(2131755186), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubmitMeterReadingDialogFragment.this.listener.onTellUsClicked();
                }
            });
        }
        // The response is null when none was stored, and then no response text is added.
        if (response != null) {
            applyResponseMessage(response, dlg);
        }
        dlg.addButton(getString(R.string.btnClose), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                // Dismisses first, then tells the host that the flow is complete.
                SubmitMeterReadingDialogFragment.this.dismiss();
                SubmitMeterReadingDialogFragment.this.listener.onComplete();
            }
        });
        // Recorded so a rebuild after rotation reopens this same screen.
        this.screen = DialogScreen.ThanksScreen;
        return dlg.build();
    }

    /**
     * Shows the reading with the validation text. The online help button opens the website and
     * then closes the dialog; the other button only closes it.
     */
    final Dialog buildValidationErrorDialog(final DialogHandle dialog) {
        DialogBuilder dlg = createDialogBuilder(dialog);
        dlg.addReading(this.dialogData.getMeterReading());
        dlg.setTitleAndMessage(null, getString(R.string.meterreading_validationtext));
        dlg.addTwoButtons(getString(R.string.meterreading_onlinehelp), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                BrowserLauncher.openWebsite(SubmitMeterReadingDialogFragment.this.getContext());
                dialog.dismiss();
            }
        }, getString(2131755063), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                dialog.dismiss();
            }
        });
        this.screen = DialogScreen.ValidationErrorScreen;
        return dlg.build();
    }

    /**
     * Same layout as the validation error screen, but with the limit message and a close label.
     */
    private Dialog buildCorsLimitDialog(final DialogHandle dialog) {
        DialogBuilder dlg = createDialogBuilder(dialog);
        dlg.addReading(this.dialogData.getMeterReading());
        dlg.setTitleAndMessage(null, getString(R.string.meterreading_corsmessage));
        dlg.addTwoButtons(getString(R.string.meterreading_onlinehelp), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                BrowserLauncher.openWebsite(SubmitMeterReadingDialogFragment.this.getContext());
                dialog.dismiss();
            }
        }, getString(R.string.btnClose), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                dialog.dismiss();
            }
        });
        this.screen = DialogScreen.CorsLimitExceedsErrorScreen;
        return dlg.build();
    }

    /**
     * Its single button dismisses the whole fragment; no retry is offered.
     */
    private Dialog buildInvalidDateDialog(final DialogHandle dialog) {
        DialogBuilder dlg = createDialogBuilder(dialog);
        dlg.addReading(this.dialogData.getMeterReading());
        dlg.setTitleAndMessage(null, getString(R.string.meterreading_invaliddatemessage));
        dlg.addButton(getString(R.string.btnClose), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                SubmitMeterReadingDialogFragment.this.dismiss();
            }
        });
        this.screen = DialogScreen.InvalidDateErrorScreen;
        return dlg.build();
    }

    private Dialog buildConfirmDialog(DialogHandle dialog) {
        DialogBuilder dlg = createDialogBuilder(dialog);
        dlg.addReading(this.dialogData.getMeterReading());
        // Compared lowercased, so "Low" and "LOW" both match. The screen selection in onCreate picks
        // ConfirmScreen only when getStatus() is non-null.
        String lowerCase = this.dialogData.getValidationResult().getStatus().toLowerCase();
        switch (lowerCase) {
            case "success":
                dlg.setTitleAndMessage(null, getString(R.string.meterreading_submittext));
                this.status = ReadingStatus.NORMAL;
                break;
            case "inread":
                dlg.setTitleAndMessage(null, getString(R.string.meterreading_inreadmessage));
                this.status = ReadingStatus.INREAD;
                break;
            case "highorlow":
                dlg.setTitleAndMessage(null, getString(R.string.markedashighlow));
                this.status = ReadingStatus.HIGHORLOW;
                break;
            case "low":
                dlg.setTitleAndMessage(null, getString(R.string.markedaslow));
                this.status = ReadingStatus.LOW;
                break;
            case "high":
                dlg.setTitleAndMessage(null, getString(R.string.markedashigh));
                this.status = ReadingStatus.HIGH;
                break;
            // An unmatched status sets no message and leaves status as it was, which is NORMAL
            // unless it was changed earlier.
            default:
                break;
        }
        // The positive label is chosen by comparing the lowercased status with a string resource.
        // The positive button submits with validation kept on, and the negative one dismisses the
        // fragment through onConfirmRetry.
        dlg.addTwoButtons(getString(this.dialogData.getValidationResult().getStatus().toLowerCase().equals(getString(2131755242)) ? 2131755107 : R.string.meterreading_confirmyes), new ConfirmClickListener(this, dlg), getString(R.string.meterreading_confirmno), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                SubmitMeterReadingDialogFragment.this.onConfirmRetry(dialog);
            }
        });
        this.screen = DialogScreen.ConfirmScreen;
        return dlg.build();
    }

    /**
     * The error is null on a rebuild from onCreateDialog, so a fallback message string is shown
     * instead of the error's own text.
     */
    final Dialog buildGenericErrorDialog(DialogHandle dialog, ApiError error) {
        DialogBuilder dlg = createDialogBuilder(dialog);
        dlg.setTitleAndMessage(getString(2131755157), error != null ? error.getMessage(getContext()) : getString(2131755156));
        dlg.addButton(getString(2131755056), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                SubmitMeterReadingDialogFragment.this.dismiss();
            }
        });
        this.screen = DialogScreen.GenericErrorScreen;
        return dlg.build();
    }

    final void submitReading(boolean overrideValidation, ResponseCallback<SubmitMeterReadResponseModel> callback) {
        // Bundles the account, reading, date, serial and type with the earlier validation result.
        // overrideValidation is passed as given, and the confirm button passes false.
        SubmitMeterReadingRequestModel submitReadingRequestModel = new SubmitMeterReadingRequestModel(this.dialogData.getAccountNumber(), this.dialogData.getMeterReading(), this.dialogData.getReadDate(), this.dialogData.getMeterSerial(), overrideValidation, this.dialogData.getReadingType(), this.dialogData.getValidationResult().getStatus(), this.dialogData.getValidationResult().getErrorCode(), this.dialogData.getPreviousReading(), this.dialogData.getValidationResult().getErrorText());
        // The callback receives the start, completion and failure events, and moves the dialog to
        // the next screen.
        ApiManager.getInstance().submitMeterRead(submitReadingRequestModel, callback);
    }

    private void applyResponseMessage(SubmitMeterReadResponseModel response, DialogBuilder dlg) {
        // Checked in order, so the first match wins. The ecap code (lowercased) shows the ecap
        // text with the reading. The success code, matched exactly and without billNow, shows
        // thanks. The postal code (lowercased) shows the reading with a status text. Any other
        // response adds nothing.
        if (response.getSuccess().toLowerCase().equals(getString(R.string.ecap_errorcode))) {
            dlg.setTitleAndMessage(null, getString(R.string.meterreading_ecaptext0));
            dlg.addReading(this.dialogData.getMeterReading());
        } else if (!response.getBillNow() && response.getSuccess().equals(getString(R.string.success_errorcode))) {
            dlg.setTitleAndMessage(getString(R.string.tks_lbl), getString(R.string.meterreading_successtext));
        } else if (response.getSuccess().toLowerCase().equals(getString(R.string.postalcode_errorcode))) {
            dlg.addReading(this.dialogData.getMeterReading());
            // For example, status HIGH gives mrtext0 and LOW gives mrtext2, while NORMAL adds the
            // reading with no message.
            switch (this.status) {
                case HIGH:
                    dlg.setTitleAndMessage(null, getString(R.string.meterreading_mrtext0));
                    return;
                case LOW:
                    dlg.setTitleAndMessage(null, getString(R.string.meterreading_mrtext2));
                    return;
                case HIGHORLOW:
                    dlg.setTitleAndMessage(null, getString(R.string.meterreading_mrtext1));
                    return;
                case INREAD:
                    dlg.setTitleAndMessage(null, getString(R.string.meterreading_reasontext0));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Dismisses the whole fragment rather than only the given dialog.
     */
    private void onConfirmRetry(DialogHandle dialog) {
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The screen, data, response and status keys are read back in onCreate.
        outState.putSerializable("SubmitMeterReadingDialogState", this.screen);
        outState.putParcelable("SubmitMeterReadingDialogData", this.dialogData);
        outState.putParcelable("SubmitMeterReadResponseData", this.responseModel);
        outState.putSerializable("SubmitMeterReadingStatus", this.status);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreate sets the screen first; ConfirmScreen has no case of its own and reaches
        // default.
        switch (this.screen) {
            case ValidationErrorScreen:
                return buildValidationErrorDialog(null);
            case GenericErrorScreen:
                return buildGenericErrorDialog(null, null);
            case ThanksScreen:
                return buildThanksDialog(null, this.responseModel);
            case InvalidDateErrorScreen:
                return buildInvalidDateDialog(null);
            case CorsLimitExceedsErrorScreen:
                return buildCorsLimitDialog(null);
            default:
                return buildConfirmDialog(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement SubmitMeterReadingListener; otherwise attaching throws.
        // A fragment the system rebuilt has no reauthListener from newInstance, so the host,
        // which newInstance is given, takes its place.
        if (context instanceof SubmitMeterReadingListener) {
            this.listener = (SubmitMeterReadingListener) context;
            if (this.reauthListener == null && context instanceof Refreshable) {
                this.reauthListener = (Refreshable) context;
            }
            return;
        }
        throw new RuntimeException("Attached context must implement MeterReadingSubmitListener");
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // A saved screen wins. Otherwise the invalid date check comes before the limit check, so
        // data flagged for both shows the invalid date screen. A non-null validation status leads
        // to confirm, and a null one to the generic error screen.
        if (state != null && state.containsKey("SubmitMeterReadingDialogState")) {
            this.screen = (DialogScreen) state.getSerializable("SubmitMeterReadingDialogState");
        } else if (this.dialogData.isInvalidDate()) {
            this.screen = DialogScreen.InvalidDateErrorScreen;
        } else if (this.dialogData.isCorsLimitExceeded()) {
            this.screen = DialogScreen.CorsLimitExceedsErrorScreen;
        } else if (this.dialogData.getValidationResult().getStatus() != null) {
            this.screen = DialogScreen.ConfirmScreen;
        } else {
            this.screen = DialogScreen.GenericErrorScreen;
        }
        // dialogData, the response and the status are replaced from the saved bundle whenever
        // the data key is present.
        if (state != null && state.containsKey("SubmitMeterReadingDialogData")) {
            this.dialogData = state.getParcelable("SubmitMeterReadingDialogData");
            this.responseModel = state.getParcelable("SubmitMeterReadResponseData");
            this.status = (ReadingStatus) state.getSerializable("SubmitMeterReadingStatus");
        } else if (this.dialogData == null) {
            dismiss();
        }
    }
}
