/*
 * Lists the answers held in BriroRoState, gathers name, email and phone, and submits the report.
 * Each summary cell and the location button send the user back to a step through ReportNavigator.
 * Submit copies the inputs and the consent flag into BriroRoState, puts the button into its
 * loading state and calls BriroRoState.submit. Success ends in SummaryListener; failure shows a
 * SelectionDialogFragment whose retry listener is attached in onAttachFragment. Submit stays
 * enabled only while all three inputs pass their validators, rechecked on every text change.
 */
package app.briroro;

import ui.dialog.DialogHandle;

import app.util.BitmapUtils;
import app.util.DateFormatter;
import app.util.PhoneNumberValidator;

import app.report.leak.BriroRoState;
import app.storage.SessionPreferences;

import app.report.step.ReportStep;
import dialog.SelectionDialogFragment;
import errors.ApiError;
import app.report.flow.ReportNavigator;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.DataListener;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.dataobjects.Customer;
import com.mivetia.consumerapp.ui.briroro.components.SummaryCell;
import com.mivetia.consumerapp.ui.shared.components.AnimatedCheckbox;
import com.mivetia.consumerapp.ui.shared.components.FormTextInput;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;

/**
 * Final step of the leak report. It shows the collected answers, takes contact details and submits
 * the shared BriroRoState.
 */
public class BriroRoSummaryFragment extends BriroRoBaseFragment {
    private AnimatedCheckbox consentCheckbox;
    private SummaryCell additionalInfoCell;
    private SummaryCell durationCell;
    private SummaryCell flowCell;
    private SummaryCell photoCell;
    private TextView titleText;
    private View locationButton;
    private FormTextInput emailInput;
    private FormTextInput phoneInput;
    private FormTextInput nameInput;
    private LoadingButton submitButton;

    /**
     * The loading state is cleared before branching. The dialog is created without a listener;
     * onAttachFragment gives it one when it attaches.
     */
    private void handleSubmitResult(boolean success, ApiError error) {
        submitButton.setLoading(false);
        if (!success) {
            SelectionDialogFragment dialog = new SelectionDialogFragment();
            dialog.show(getChildFragmentManager(), SelectionDialogFragment.class.getSimpleName());
        } else {
            openConfirmation();
        }
    }

    private void onAdditionalInfoClicked(View v) {
        navigateToStep(ReportStep.AdditionalInfo);
    }

    private void onFlowClicked(View v) {
        navigateToStep(ReportStep.Flow);
    }

    private void onNameChanged(View v, String str) {
        updateSubmitEnabled();
    }

    private void onSubmitClicked(View v) {
        submitReport();
    }

    private void onDurationClicked(View v) {
        navigateToStep(ReportStep.Duration);
    }

    private void onPhotoClicked(View v) {
        navigateToStep(ReportStep.Photo);
    }

    private void onLocationClicked(View v) {
        navigateToStep(ReportStep.Location);
    }

    /**
     * Whitespace alone counts as empty, so "  " fails and " x " passes.
     */
    private static boolean isNameValid(String name) {
        String trimmed = name.trim();
        return !trimmed.isEmpty();
    }

    private static boolean isEmailValid(String email) {
        return email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * When the phone field loses focus, its text is rewritten in the format returned by
     * DateFormatter.formatPhoneNumber.
     */
    private void onPhoneFocusChanged(View v, boolean focused) {
        if (!focused) {
            phoneInput.setInputText(DateFormatter.formatPhoneNumber(phoneInput.getInputText()));
        }
    }

    private void onEmailChanged(View v, String str) {
        updateSubmitEnabled();
    }

    private void onPhoneChanged(View v, String str) {
        updateSubmitEnabled();
    }

    public static BriroRoSummaryFragment newInstance() {
        return new BriroRoSummaryFragment();
    }

    /**
     * The inputs are copied into BriroRoState only here, so a retry through submitWithDialog sends
     * the values stored by the last call of this method.
     */
    private void submitReport() {
        BriroRoState.getInstance().setKeepUpToDate(consentCheckbox.isChecked());
        BriroRoState.getInstance().setEmail(emailInput.getInputText());
        BriroRoState.getInstance().setName(nameInput.getInputText());
        BriroRoState.getInstance().setPhoneNumber(phoneInput.getInputText());
        submitButton.setLoading(true);
        // The button stays in its loading state until the callback reaches handleSubmitResult.
        BriroRoState.getInstance().submit((success, error) -> {
            handleSubmitResult(success, error);
        });
    }

    /**
     * Both parts give "first surname", for example "A B". One part alone is used as it is, and
     * with neither the field keeps its current text.
     */
    private void fillNameFromCustomer(String firstName, String surname) {
        if (firstName != null && surname != null) {
            nameInput.setInputText(String.format("%s %s", firstName, surname));
        } else if (surname != null) {
            nameInput.setInputText(surname);
        } else if (firstName != null) {
            nameInput.setInputText(firstName);
        }
    }

    private void setUpListeners() {
        additionalInfoCell.setActionListener((view) -> onAdditionalInfoClicked(view));
        flowCell.setActionListener((view) -> onFlowClicked(view));
        durationCell.setActionListener((view) -> onDurationClicked(view));
        photoCell.setActionListener((view) -> onPhotoClicked(view));
        locationButton.setOnClickListener((view) -> onLocationClicked(view));
        nameInput.setValidator((name) -> isNameValid(name));
        emailInput.setValidator((email) -> isEmailValid(email));
        // Unlike email, the phone has no empty-string exception here; its validity depends only on
        // PhoneNumberValidator.isValidNumber.
        phoneInput.setValidator(PhoneNumberValidator::isValidNumber);
        phoneInput.setOnFocusChangeListener((view, focused) -> onPhoneFocusChanged(view, focused));
        emailInput.setTextChangeListener((view, str) -> onEmailChanged(view, str));
        phoneInput.setTextChangeListener((view, str) -> onPhoneChanged(view, str));
        nameInput.setTextChangeListener((view, str) -> onNameChanged(view, str));
        submitButton.setOnClickListener((view) -> onSubmitClicked(view));
    }

    private void openConfirmation() {
        hideKeyboard();
        if (!(getActivity() instanceof SummaryListener)) {
            throw new RuntimeException("Activity must implement " + SummaryListener.class.getSimpleName());
        }
        ((SummaryListener) getActivity()).onSummaryConfirmed();
    }

    private void updateSubmitEnabled() {
        // Rechecked after each text change, after population and when customer data arrives.
        submitButton.setEnabled(nameInput.isValid() && emailInput.isValid() && phoneInput.isValid());
    }

    private void navigateToStep(ReportStep step) {
        if (!(getActivity() instanceof ReportNavigator)) {
            throw new RuntimeException("Activity must implement " + ReportNavigator.class.getSimpleName());
        }
        ((ReportNavigator) getActivity()).navigateToStep(step);
    }

    private String valueOrDash(String val) {
        // Null, empty or whitespace-only text shows as "-".
        if (val == null || val.trim().isEmpty()) return "-";
        return val;
    }

    private void populateFields(Bundle state) {
        // Without a stored location the title shows "-".
        titleText.setText(BriroRoState.getInstance().getLocation() == null ? "-" : BriroRoState.getInstance().getLocation().getAddress());
        additionalInfoCell.setSummaryValue(valueOrDash(BriroRoState.getInstance().getDetails()));
        // Duration and leak type are read without a null check, so this screen expects both
        // earlier steps to have stored a value.
        durationCell.setSummaryValue(BriroRoState.getInstance().getLeakDuration().getLabelResId());
        flowCell.setSummaryValue(BriroRoState.getInstance().getLeakType().getLabelResId());
        consentCheckbox.setCheckedState(BriroRoState.getInstance().isKeepUpToDate(), false);
        // The photo row only reports whether an image file is stored, choosing the captured or the
        // skipped label.
        photoCell.setSummaryValue(BriroRoState.getInstance().getImageFile() == null ? R.string.report_summary_photo_skipped_label : R.string.report_summary_photo_captured_label);
        // Customer data is requested only on first display while logged in; it fills name and
        // phone but not email, then revalidates. Otherwise, including on every recreation, the
        // inputs come from the values last copied into BriroRoState.
        if (state == null && SessionPreferences.getInstance().isLoggedIn()) {
            DataListener<Customer> listener = new DataListener<Customer>() {
                @Override
                public void onUpdateCompleted(Customer customer) {
                    fillNameFromCustomer(customer.getFirstName(), customer.getSurname());
                    phoneInput.setInputText(customer.getPhoneNumber());
                    FormTextInput.validateAll(nameInput, phoneInput, emailInput);
                    updateSubmitEnabled();
                }
            };
            DataManager.getManager().requestCustomer(listener);
        } else {
            nameInput.setInputText(BriroRoState.getInstance().getName());
            emailInput.setInputText(BriroRoState.getInstance().getEmail());
            phoneInput.setInputText(BriroRoState.getInstance().getPhoneNumber());
            consentCheckbox.setCheckedState(BriroRoState.getInstance().isKeepUpToDate(), false);
            updateSubmitEnabled();
        }
    }

    /**
     * The dialog is dismissed first. A failed retry goes through submitReport, which copies the
     * inputs again and shows a new dialog if that also fails.
     */
    private void onDialogResult(DialogHandle handle, boolean success, ApiError error) {
        handle.dismiss();
        if (success) openConfirmation();
        else submitReport();
    }

    /**
     * Submits BriroRoState as it stands, without rereading the inputs or setting the loading
     * state.
     */
    private void submitWithDialog(DialogHandle handle) {
        BriroRoState.getInstance().submit((success, error) -> {
            onDialogResult(handle, success, error);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_leak_summary, container, false);
    }

    @Override
    protected String getAnalyticsName() {
        return "report_leak_summary";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoCell = view.findViewById(R.id.summary_cell_photo);
        titleText = view.findViewById(R.id.summary_text_title);
        additionalInfoCell = view.findViewById(R.id.summary_cell_additional_info);
        flowCell = view.findViewById(R.id.summary_cell_flow);
        durationCell = view.findViewById(R.id.summary_cell_duration);
        locationButton = view.findViewById(R.id.summary_button_location);
        emailInput = view.findViewById(R.id.summary_email_input);
        phoneInput = view.findViewById(R.id.summary_phone_input);
        nameInput = view.findViewById(R.id.summary_name_input);
        submitButton = view.findViewById(R.id.summary_button_submit);
        consentCheckbox = view.findViewById(R.id.summary_keep_up_to_date_toggle);
        TextView consentText = view.findViewById(R.id.consent_label_text);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(consentText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        consentCheckbox.setLabel(consentText);
        setUpListeners();
        populateFields(savedInstanceState);
        // In the logged-in path populateFields leaves this check to the customer callback, so this
        // call sets the button before that data arrives.
        updateSubmitEnabled();
        // On first display the error look is cleared for name and email, and for phone only while
        // it is empty, so a phone that is already filled keeps its validation state.
        if (savedInstanceState == null) {
            nameInput.setErrorState(false);
            emailInput.setErrorState(false);
            if (phoneInput.getInputText().trim().isEmpty()) {
                phoneInput.setErrorState(false);
            }
        }
    }

    @Override
    public void updateHeaderImage() {
        BitmapUtils.showImage(parallaxContainer.getImageView(), BriroRoState.getInstance().getImageFile(), R.drawable.leak_detection_subscreen_header);
    }

    /**
     * Attaching the retry listener here rather than at show time also covers a dialog that the
     * fragment manager re-attaches after recreation.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof SelectionDialogFragment) {
            ((SelectionDialogFragment) childFragment).setListener((handle) -> {
                submitWithDialog(handle);
            });
        }
    }

    public interface SummaryListener {
        void onSummaryConfirmed();
    }
}
