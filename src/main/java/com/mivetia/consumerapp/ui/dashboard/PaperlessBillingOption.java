/*
 * Asks the user to opt the currently stored account into or out of paperless billing and reports
 * the outcome to the launching activity. The confirm button stays disabled until the consent
 * checkbox is ticked; declining first goes through a non-cancelable confirmation dialog, while
 * confirming submits at once. submitPreference invalidates the DataManager data, sends the choice
 * with the cached login PIN, customer id and account number, and on success finishes with result
 * code 100 for Y and 101 otherwise. Failures restore the buttons and show an alert, or the session
 * prompt for a session-expired 401, and the back button does nothing.
 */
package com.mivetia.consumerapp.ui.dashboard;

import app.util.DialogBuilder;
import app.util.DialogFactory;
import app.util.StatusBarUtils;
import ui.dialog.DialogHandle;
import errors.ApiError;
import app.storage.SessionPreferences;
import api.ApiManager;
import api.Refreshable;
import api.ResponseCallback;
import ui.base.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.OptedPaperlessBillModel;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.ui.shared.components.AnimatedCheckbox;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;

public class PaperlessBillingOption extends BaseActivity{
LoadingButton confirmButton,declineButton;
AnimatedCheckbox consentCheckbox;
TextView termsText;
/**
 * Decline confirmation dialog; it stays null until decline is first tapped.
 */
Dialog confirmDialog;
    /**
     * Empty override: back presses neither close the screen nor set a result for the dashboard.
     */
    @Override
    public void onBackPressed() {
        //to disable back button
    }
    @Override
    protected String getScreenTitle() {
        return "paperless_billing";
    }

    /**
     * Called with N from decline and with Y from confirm: N clears the decline spinner and asks
     * for confirmation first, and any other value submits right away.
     */
    private void handleChoice(String value) {
        if (value.equals("N")) {
            declineButton.setLoading(false);
            showConfirmDialog(value);
        } else {
            submitPreference(value);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick OK, which shows the dialog's loading
     * state and submits the choice, or Cancel, which only dismisses it and leaves the screen as it
     * was.
     */
    public void showConfirmDialog(String choice){
        confirmDialog = new DialogBuilder (this)
                .setTitleAndMessage (getString (R.string.message_alert), getString (R.string.message_paperless_decline))
                .addTwoButtons (getString (R.string.button_ok), new DialogBuilder.ButtonListener () {
                    @Override
                    public void onAction (DialogHandle h) {
                        h.setLoading(true);
                        submitPreference(choice);
                    }
                }, getString (R.string.global_cancel), new DialogBuilder.ButtonListener () {
                    @Override
                    public void onAction (DialogHandle h) {
                        h.dismiss();
                    }
                }).build ();
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }
    public void submitPreference(final String choice){
        // Marks the DataManager's data invalid before the request is even sent, whatever its
        // outcome.
        DataManager.getManager().invalidate();
        // The request pairs the cached login PIN with the customer id, the choice and the account
        // number stored in SessionPreferences.
        ApiManager.getInstance().setPaperlessBilling(SessionPreferences.getInstance().getLoginPinCache(), new OptedPaperlessBillModel(SessionPreferences.getInstance().getCustomerId(),choice,SessionPreferences.getInstance().getAccountSummary().getAccountNumber()), new ResponseCallback<Void>() {
            @Override
            public void onRequestStarted() {

            }

            @Override
            public void onRequestCompleted(Void data) {
                Intent resultIntent = new Intent();
                // The result code tells the dashboard's launcher what happened: 100 for Y, which
                // shows the bill menu, and 101 for anything else, which hides it.
                if(choice.equals("Y")) {
                    setResult(100,resultIntent);
                }else{
                    if (confirmDialog != null) {
                        confirmDialog.dismiss(); // Close the dialog first
                    }
                    setResult(101,resultIntent);
                }
                // Finishing hands the set result to the dashboard's paperlessLauncher callback.
                finish();
            }

            @Override
            public void onRequestFailed(ApiError apiError) {
                // A session-expired 401 (status and exact message) shows the re-login prompt. Any
                // other failure shows an alert and leaves the screen open, its buttons usable again.
                if (apiError.getStatusCode() == 401 &&
                        apiError.getErrorMessage().equals(getString(R.string.session_expired_401))) {

                    showScreenshotOverlay();

                    // Show the prompt dialog
                    DialogFactory.showPromptDialog(PaperlessBillingOption.this, new Refreshable() {
                        @Override
                        public void refresh() {
                            refreshSessionThenRestart();
                        }
                    });
                } else {
                    // The decline spinner was already stopped in handleChoice, so only the confirm
                    // button and, if decline was used, the dialog need their loading state
                    // cleared.
                    confirmButton.setLoading(false);
                    if (confirmDialog != null) {
                        ((DialogHandle) confirmDialog).setLoading(false);
                    }
                    DialogFactory.createAlertFromProvider(PaperlessBillingOption.this,apiError).show();
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paperless_option);
        StatusBarUtils.setupStatusBar(this, getResources().getColor(R.color.red));
        setupToolbar();
        setToolbarTitleRes(R.string.paperless_title);
        confirmButton = findViewById(R.id.confirmButton) ;
        // Disabled until the consent checkbox is ticked; the checkbox listener below mirrors the
        // checkbox state onto the button.
        confirmButton.setEnabled(false);
        declineButton = findViewById(R.id.declineButton);
        consentCheckbox = findViewById(R.id.checkbox_consent);
        termsText = findViewById(R.id.text_tnc);
        SpannableString ss = new SpannableString(getString(R.string.disclaimer));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.disclaimer_link)));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(getColor(R.color.icon_blue));
                textPaint.setUnderlineText(true);
            }
        };

        // Characters from index 48 up to, but not including, 70 of the disclaimer string become
        // the tappable link that opens disclaimer_link; the string must be at least 70 characters
        // long or setSpan throws.
        ss.setSpan(clickableSpan, 48, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(ss);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the styled text
        // would not respond.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        consentCheckbox.setListener(new AnimatedCheckbox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if(isChecked){
                    confirmButton.setEnabled(true);
                }else{
                    confirmButton.setEnabled(false);
                }
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button shows loading before the choice is handled; handleChoice turns it off
                // again for a decline.
                declineButton.setLoading(true);
                handleChoice("N");
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm keeps its spinner until the request fails or the screen finishes.
                confirmButton.setLoading(true);
                handleChoice("Y");
            }
        });
    }
}
