/*
 * Lets the user pick how long the leak has lasted from four radio buttons in one RadioGroup,
 * stores the choice in BriroRoState on save, and tells the host activity through DurationListener.
 * Two switch methods map radio button ids and LeakDuration values in both directions. The save
 * button starts disabled when there is no earlier choice, and the first check enables it. The
 * group listener is registered before the selection is restored, so a restored choice enables it
 * too.
 */
package app.briroro;

import app.util.BitmapUtils;

import app.report.leak.LeakDuration;
import app.report.leak.BriroRoState;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivetia.consumerapp.R;

public class BriroRoDurationFragment extends BriroRoBaseFragment {
    private RadioButton notKnownButton;
    private RadioButton daysButton;
    private RadioButton hoursButton;
    private RadioButton weeksButton;
    private RadioGroup durationGroup;
    private View saveButton;

    /**
     * Any id outside the four buttons gives null, including -1, which
     * RadioGroup.getCheckedRadioButtonId returns when nothing is checked.
     */
    private LeakDuration durationForId(int buttonId) {
        switch (buttonId) {
            case R.id.button_report_leak_duration_days:
                return LeakDuration.Days;
            case R.id.button_report_leak_duration_hours:
                return LeakDuration.Hours;
            case R.id.button_report_leak_duration_not_known:
                return LeakDuration.NotKnown;
            case R.id.button_report_leak_duration_weeks:
                return LeakDuration.Weeks;
            default:
                return null;
        }
    }

    private RadioButton buttonForDuration(LeakDuration duration) {
        // Switching on a null enum throws NullPointerException, so callers pass only non-null
        // values; restoreSelection checks before calling.
        switch (duration) {
            case Days:
                return daysButton;
            case Hours:
                return hoursButton;
            case NotKnown:
                return notKnownButton;
            case Weeks:
                return weeksButton;
            default:
                return null;
        }
    }

    /**
     * A Bundle value takes precedence over BriroRoState. Example: recreated with Hours checked,
     * the Bundle yields Hours, hoursButton is checked and the group listener enables save. With
     * nothing in either source, save is disabled.
     */
    private void restoreSelection(Bundle savedInstanceState) {
        LeakDuration selected = null;
        if (savedInstanceState != null) {
            selected = (LeakDuration) savedInstanceState.getSerializable("selected_duration_key");
        }
        if (selected == null) {
            selected = BriroRoState.getInstance().getLeakDuration();
        }
        if (selected != null) {
            RadioButton button = buttonForDuration(selected);
            if (button != null) {
                button.setChecked(true);
                return;
            }
            return;
        }
        saveButton.setEnabled(false);
    }

    private void onSaveClicked(View v) {
        saveDuration();
    }

    private void onDurationChecked(RadioGroup g, int id) {
        // Any checked id enables save, and nothing here disables it again, since the user cannot
        // uncheck a RadioGroup button.
        saveButton.setEnabled(true);
    }

    public static BriroRoDurationFragment newInstance() {
        return new BriroRoDurationFragment();
    }

    private void saveDuration() {
        // With nothing checked this would store null, but save stays disabled until a button is
        // checked.
        BriroRoState.getInstance().setLeakDuration(durationForId(durationGroup.getCheckedRadioButtonId()));
        if (!(getActivity() instanceof DurationListener)) {
            throw new RuntimeException("Activity must implement " + DurationListener.class.getSimpleName());
        }
        ((DurationListener) getActivity()).onDurationSaved();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_leak_duration, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when nothing is checked; restoreSelection then falls back to BriroRoState.
        outState.putSerializable("selected_duration_key", durationForId(durationGroup.getCheckedRadioButtonId()));
    }

    @Override
    protected String getAnalyticsName() {
        return "report_leak_duration";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hoursButton = view.findViewById(R.id.button_report_leak_duration_hours);
        daysButton = view.findViewById(R.id.button_report_leak_duration_days);
        weeksButton = view.findViewById(R.id.button_report_leak_duration_weeks);
        notKnownButton = view.findViewById(R.id.button_report_leak_duration_not_known);
        durationGroup = view.findViewById(R.id.group_report_leak_duration);
        saveButton = view.findViewById(R.id.report_leak_submit_button);
        saveButton.setOnClickListener((buttonView) -> onSaveClicked(buttonView));
        durationGroup.setOnCheckedChangeListener((group, id) -> onDurationChecked(group, id));
        restoreSelection(savedInstanceState);
    }

    @Override
    public void updateHeaderImage() {
        BitmapUtils.showImage(parallaxContainer.getImageView(), BriroRoState.getInstance().getImageFile(), R.drawable.leak_detection_subscreen_header);
    }

    public interface DurationListener {
        void onDurationSaved();
    }
}
