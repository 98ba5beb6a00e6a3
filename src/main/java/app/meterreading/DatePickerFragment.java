/*
 * Shows a date picker dialog that starts on a given date, allows no date after the current moment,
 * and reports the picked date to the host activity. The two static flags are shared by every
 * instance and keep whatever the last factory call set, so a picker built later reads them as that
 * call left them. onAttach requires a host that implements OnDateChangedListener. The OK button
 * passes the picked date and both flags back to that host.
 */
package app.meterreading;

import ui.dialog.DialogHandle;
import app.util.DialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mivetia.consumerapp.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {
    /**
     * Static, so it survives a rebuild of the fragment only while the process lives; it is not put
     * in the saved state.
     */
    static boolean hideTimeViews;
    static boolean forEndDate;
    private OnDateChangedListener listener;
    /**
     * Starting date from the factory, or read back from the saved state; it must be non-null when
     * the dialog is built, since Calendar.setTime rejects null.
     */
    private Date date;

    public interface OnDateChangedListener {
        void onDateChanged(Date date, boolean timeViewsHidden, boolean forEndDate);
    }

    public static DatePickerFragment newInstance(Date date) {
        DatePickerFragment datepicker = new DatePickerFragment();
        datepicker.date = date;
        // This factory keeps the time views and reminder text visible, and leaves forEndDate as
        // it was.
        hideTimeViews = false;
        return datepicker;
    }

    public static DatePickerFragment newInstanceWithFlag(Date date, boolean forEndDate) {
        DatePickerFragment datepicker = new DatePickerFragment();
        datepicker.date = date;
        // Hides the time views and reminder text. The forEndDate value is handed back unchanged in
        // onDateChanged.
        hideTimeViews = true;
        DatePickerFragment.forEndDate = forEndDate;
        return datepicker;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateDialog when the system rebuilds the picker.
        outState.putSerializable("date", date);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            date = (Date) savedInstanceState.getSerializable("date");
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.date_picker, null);
        final DatePicker datePicker = view.findViewById(R.id.datePicker);
        View timeViews = view.findViewById(R.id.timeViews);
        TextView reminderText = view.findViewById(R.id.text4);
        if (hideTimeViews) {
            timeViews.setVisibility(View.GONE);
            reminderText.setVisibility(View.GONE);
        } else {
            timeViews.setVisibility(View.VISIBLE);
            reminderText.setVisibility(View.VISIBLE);
        }
        Calendar calendar = Calendar.getInstance();
        // Read from now before the calendar moves to the starting date, so the picker cannot go
        // past the current moment.
        datePicker.setMaxDate(calendar.getTimeInMillis());
        calendar.setTime(this.date);
        // Calendar and DatePicker both count months from 0, so no offset is needed.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return new DialogBuilder(getContext()).addView(view).addTwoButtons(getString(R.string.btnOK), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                // Starting from now keeps the current hour, minute and second; only the year,
                // month and day come from the picker.
                Calendar calendarPicked = Calendar.getInstance();
                calendarPicked.set(Calendar.YEAR, datePicker.getYear());
                calendarPicked.set(Calendar.MONTH, datePicker.getMonth());
                calendarPicked.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                DatePickerFragment.this.listener.onDateChanged(calendarPicked.getTime(), hideTimeViews, forEndDate);
                dialog.dismiss();
            }
        }, getString(R.string.btnCancel), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                dialog.dismiss();
            }
        }).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host context can be the listener; any other context makes attaching fail.
        if (context instanceof OnDateChangedListener) {
            this.listener = (OnDateChangedListener) context;
            return;
        }
        throw new RuntimeException("Attached context must implement OnDateChangedListener");
    }
}
