/*
 * Collects the report's free-text details and an optional hazard description on one screen. On
 * submit it writes them into the shared BriroRoState singleton, then hands control to the host
 * activity through AdditionalInfoListener. When the view is created, the fields come from the
 * saved Bundle after recreation, or from BriroRoState on first display, so returning to this step
 * shows earlier answers. The hazard text field follows its checkbox: it is shown or hidden
 * instantly when the view is built, and fades on each later toggle.
 */
package app.briroro;

import app.util.AnimatorUtils;
import app.util.BitmapUtils;
import app.util.KeyboardUtils;

import app.report.leak.BriroRoState;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.ui.shared.components.AnimatedCheckbox;

public class BriroRoAdditionalInfoFragment extends BriroRoBaseFragment {
    private EditText hazardEditText;
    private EditText infoEditText;
    private View submitButton;
    private View focusTarget;
    private AnimatedCheckbox hazardCheckbox;
    private View hazardLabel;

    private void onSubmitClicked(View v) {
        submit();
    }

    public static BriroRoAdditionalInfoFragment newInstance() {
        return new BriroRoAdditionalInfoFragment();
    }

    /**
     * Hides the keyboard, stores both texts and the hazard flag, and only then checks the host. If
     * the host does not implement AdditionalInfoListener and the RuntimeException is thrown,
     * BriroRoState has already been updated.
     */
    private void submit() {
        KeyboardUtils.hideKeyboard(getContext(), submitButton);
        // A checked box saves the typed hazard text. An unchecked box empties both the stored
        // description and the field, so text typed before unchecking is neither submitted nor
        // shown again.
        if (hazardCheckbox.isChecked()) {
            BriroRoState.getInstance().setHazardDescription(hazardEditText.getText().toString());
        } else {
            BriroRoState.getInstance().setHazardDescription("");
            hazardEditText.setText("");
        }
        BriroRoState.getInstance().setDetails(infoEditText.getText().toString());
        BriroRoState.getInstance().setHazardous(hazardCheckbox.isChecked());
        if (!(getActivity() instanceof AdditionalInfoListener)) {
            throw new RuntimeException("Activity must implement " + AdditionalInfoListener.class.getSimpleName());
        }
        ((AdditionalInfoListener) getActivity()).onAdditionalInfoSaved();
    }

    private void setUpListeners() {
        submitButton.setOnClickListener((view) -> onSubmitClicked(view));
    }

    private void onHazardToggled(boolean isToggled) {
        if (isToggled) {
            AnimatorUtils.fadeIn(hazardEditText);
        } else {
            AnimatorUtils.fadeOut(hazardEditText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_leak_additional_info, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys must match the ones read back in onViewCreated. This method reads the
        // view fields, so it relies on onViewCreated having bound them.
        outState.putString("info_text_key", infoEditText.getText().toString());
        outState.putBoolean("is_hazard_key", hazardCheckbox.isChecked());
        outState.putString("hazard_text_key", hazardEditText.getText().toString());
    }

    @Override
    protected String getAnalyticsName() {
        return "report_leak_additional_info";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        focusTarget = view.findViewById(R.id.main_layout);
        infoEditText = view.findViewById(R.id.info_edit_text);
        submitButton = view.findViewById(R.id.additional_info_submit_button);
        hazardCheckbox = view.findViewById(R.id.additional_info_hazardous_checkbox);
        hazardLabel = view.findViewById(R.id.additional_info_hazardous_checkbox_label);
        hazardEditText = view.findViewById(R.id.hazard_edit_text);
        focusTarget.requestFocus();
        hazardCheckbox.setLabel(hazardLabel);
        // A null Bundle means first display, so values come from BriroRoState. After recreation
        // the Bundle wins, with empty text and unchecked as the defaults for missing keys.
        if (savedInstanceState == null) {
            infoEditText.setText(BriroRoState.getInstance().getDetails());
            hazardCheckbox.setCheckedState(BriroRoState.getInstance().isHazardous(), false);
            hazardEditText.setText(BriroRoState.getInstance().getHazardDescription());
        } else {
            infoEditText.setText(savedInstanceState.getString("info_text_key", ""));
            hazardCheckbox.setCheckedState(savedInstanceState.getBoolean("is_hazard_key", false), false);
            hazardEditText.setText(savedInstanceState.getString("hazard_text_key", ""));
        }
        // The toggle listener is attached only after the restored state is applied, and the alpha
        // below sets the initial visibility directly, so the fade animations run only for later
        // toggles.
        hazardCheckbox.setListener((checked) -> this.onHazardToggled(checked));
        hazardEditText.setAlpha(hazardCheckbox.isChecked() ? 1.0f : 0.0f);
        setUpListeners();
    }

    @Override
    public void updateHeaderImage() {
        BitmapUtils.showImage(parallaxContainer.getImageView(), BriroRoState.getInstance().getImageFile(), R.drawable.leak_detection_subscreen_header);
    }

    public interface AdditionalInfoListener {
        void onAdditionalInfoSaved();
    }
}
