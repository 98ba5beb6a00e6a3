/*
 * Asks the server to send a forgot-PIN code, using the flow token held in SessionPreferences.
 * Tapping submit locks the button and the activity navigation while the request runs. Success
 * tells the host through ForgotPinListener.onResetCompleted. A 401 shows a confirm dialog whose
 * dismissal reports onUnauthorized, and any other error shows the error's alert. The resetFlow
 * argument picks the instruction text, and the tail of the contact line opens the FAQ.
 */
package app.pin;

import app.security.BaseFragment;
import ui.base.BaseNavActivity;
import app.util.BrowserLauncher;
import app.util.DialogFactory;
import app.storage.SessionPreferences;
import api.ApiManager;
import api.ResponseCallback;
import errors.ApiError;
import app.listener.FragmentListener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetia.consumerapp.ui.shared.components.LoadingButton;

public class ForgotPinFragment extends BaseFragment {
    /**
     * Set from the arguments in onCreate, which runs before onViewCreated, so the instruction text
     * can depend on it.
     */
    boolean resetFlow = false;
    private TextView instructionView;
    private LoadingButton submitButton;
    private TextView subtitleView;

    public interface ForgotPinListener extends FragmentListener {
        void onResetCompleted();
    }

    /**
     * The host is reached through instanceof checks, so an activity that doesn't implement
     * ForgotPinListener, or a null activity after detach, is simply not told.
     */
    private void notifyDialogDismissed() {
        if (getActivity() instanceof ForgotPinListener) {
            ((ForgotPinListener) getActivity()).onUnauthorized();
        }
    }

    private void notifyResetSuccess() {
        if (getActivity() instanceof ForgotPinListener) {
            ((ForgotPinListener) getActivity()).onResetCompleted();
        }
    }

    /**
     * Disabling navigation as well as the button keeps the user from leaving or resubmitting
     * mid-request. Both outcome callbacks undo it before doing anything else.
     */
    private void setLoading(boolean isLoading) {
        this.submitButton.setLoading(isLoading);
        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity) getActivity()).setNavigationEnabled(!isLoading);
        }
    }

    private void requestReset() {
        // Loading is switched on here because onRequestStarted is left empty.
        setLoading(true);
        ApiManager.getInstance().sendForgotPinCode(SessionPreferences.getInstance().getFlowToken(), new ResponseCallback<Void>() {
            @Override
            public void onRequestStarted() {
            }

            @Override
            public void onRequestFailed(ApiError error) {
                Dialog dialog;
                ForgotPinFragment.this.setLoading(false);
                // A screen detached meanwhile (rotation) has no context for a dialog.
                if (ForgotPinFragment.this.getContext() == null) return;
                // Only a 401 gets the confirm dialog with a dismiss hook; the host hears
                // onUnauthorized when the user closes it, not when it appears.
                if (error.getStatusCode() == 401) {
                    dialog = DialogFactory.createConfirmDialog(ForgotPinFragment.this.getContext());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ForgotPinFragment.this.notifyDialogDismissed();
                        }
                    });
                } else {
                    dialog = DialogFactory.createAlertFromProvider(ForgotPinFragment.this.getContext(), error);
                }
                dialog.show();
            }

            @Override
            public void onRequestCompleted(Void response) {
                ForgotPinFragment.this.setLoading(false);
                ForgotPinFragment.this.notifyResetSuccess();
            }
        });
    }

    @Override
    protected String getAnalyticsName() {
        return "forgot_pin";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492962, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, resetFlow keeps its false default.
        if (getArguments() != null) {
            this.resetFlow = getArguments().getBoolean("resetFlow");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.subtitleView = view.findViewById(2131296532);
        // Shows the masked number that LoginFragment saves when it triggers the forgot-PIN flow.
        this.subtitleView.setText(SessionPreferences.getInstance().getMaskedMobileNumber());
        this.instructionView = view.findViewById(2131296985);
        this.instructionView.setText(getString(this.resetFlow ? 2131755449 : 2131755228));
        this.submitButton = view.findViewById(2131296363);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPinFragment.this.requestReset();
            }
        });
        // The clickable span runs from character 49 to the end of the string, so only that tail
        // opens the FAQ and the text before it stays plain.
        SpannableString contact = new SpannableString(getString(2131755226));
        contact.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                BrowserLauncher.openFaq(ForgotPinFragment.this.getContext());
            }
        }, 49, contact.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView contactTextView = view.findViewById(2131296533);
        contactTextView.setText(contact);
        // LinkMovementMethod is what makes the ClickableSpan react to taps; the transparent
        // highlight hides the pressed-link background.
        contactTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contactTextView.setHighlightColor(Color.TRANSPARENT);
    }
}
