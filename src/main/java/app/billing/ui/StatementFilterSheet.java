/*
 * A bottom sheet where the user picks a statement type (bill, payment or all) and an optional date
 * range, then passes the choice to a FilterListener. Tapping a date row opens a date picker, and
 * picked dates arrive through onDateChanged. Apply checks the range, truncates both dates to
 * midnight and calls the listener only when both dates are missing or start is not after end. A
 * static preset shared by all instances forces the bill type until it is cleared. Type and dates
 * survive recreation through the saved-state bundle, and onAttach fills in the context, fragment
 * manager and listener when the no-argument constructor was used.
 */
package app.billing.ui;

import app.meterreading.DatePickerFragment;
import app.util.DateFormatter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;
import java.util.Date;

public class StatementFilterSheet extends BottomSheetDialogFragment implements DatePickerFragment.OnDateChangedListener{
    /**
     * Types of billing breakdowns
     */
    public enum FilterType {
        BILL,
        PAYMENT,
        /**
         * ALL leaves both radio buttons unchecked.
         */
        ALL
    }

    /**
     * Shown when a date is unset, in the color used for an unset date.
     */
    private final String placeholder = "DD.MM.YYYY";

    private FilterType filterType = FilterType.ALL;
    /**
     * The dates keep their time of day until apply truncates them.
     */
    private Date startDate;
    private Date endDate;
    private TextView endDateText;
    private TextView startDateText;
    private RelativeLayout endDateRow;
    private RelativeLayout startDateRow;
    private Button clearButton;
    private Button applyButton;
    private RadioButton billRadio;
    private RadioButton paymentRadio;
    private ImageView closeButton;
    private TextView errorText;
    /**
     * Static, so every instance shares it and it outlives dismissal. "viewBills" forces BILL in
     * the constructor and on every refreshViews. Only the clear button or setPresetFilter reset
     * it.
     */
    private static String presetFilter;

    /**
     * Null for a sheet the system recreated until onAttach fills it.
     */
    private FragmentManager fragmentManager;
    private FilterListener listener;
    private Context context;

    /**
     * Handler to be called back when the filter is applied
     */
    public interface FilterListener {
        void onFilter(FilterType type, Date startDate, Date endDate);
    }

    /**
     * For the system, which rebuilds a shown sheet after rotation or process restore; onAttach
     * then takes the host activity as context, fragment manager and listener, and onCreate takes
     * back the saved type and dates.
     */
    public StatementFilterSheet() {
        super();
    }

    public StatementFilterSheet(FragmentManager fm, Context context, FilterType initialFilterType, FilterListener listener, Date startDate, Date endDate) {
        super();
        this.fragmentManager = fm;
        this.context = context;
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
        // An active "viewBills" preset overrides the initial type passed in.
        if (presetFilter != null && presetFilter.equals("viewBills")) {
            filterType = FilterType.BILL;
        } else filterType = initialFilterType;
    }

    public static void setPresetFilter(String str) {
        presetFilter = str;
    }

    private void refreshViews() {
        // The preset is reapplied before drawing, so it wins over a restored or chosen type.
        if (presetFilter!=null && presetFilter.equals("viewBills")) filterType = FilterType.BILL;
        if (endDate != null) {
            endDateText.setText(DateFormatter.format(this.endDate));
            // A set date shows in one color; the placeholder shows in another.
            endDateText.setTextColor(ContextCompat.getColor(context, 2131100278));
        } else {
            endDateText.setText(placeholder);
            endDateText.setTextColor(ContextCompat.getColor(context, 2131099777));
        }
        if (startDate != null) {
            startDateText.setText(DateFormatter.format(this.startDate));
            startDateText.setTextColor(ContextCompat.getColor(context, 2131100278));
        } else {
            startDateText.setText(placeholder);
            startDateText.setTextColor(ContextCompat.getColor(context, 2131099777));
        }
        switch(filterType) {
            case ALL:
                billRadio.setChecked(false);
                paymentRadio.setChecked(false);
                break;
            case BILL:
                billRadio.setChecked(true);
                paymentRadio.setChecked(false);
                break;
            case PAYMENT:
                billRadio.setChecked(false);
                paymentRadio.setChecked(true);
                break;
        }
    }


    /**
     * Zeroes the time fields in the default time zone. For example, 14:35:20.123 on some day
     * becomes 00:00:00.000 on that same day.
     */
    public static Date truncateToDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal.getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493031, container, false);
        endDateText = view.findViewById(2131296988);
        startDateText = view.findViewById(2131296537);
        endDateRow = view.findViewById(2131296987);
        startDateRow = view.findViewById(2131296536);
        clearButton = view.findViewById(2131296400);
        applyButton = view.findViewById(2131296336);
        paymentRadio = view.findViewById(2131297017);
        billRadio = view.findViewById(2131297016);
        errorText = view.findViewById(2131296513);
        closeButton = view.findViewById(2131296406);

        // Starts hidden. Only apply makes it visible.
        errorText.setVisibility(View.GONE);

        endDateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a picker preset to now. The flag passed is true for the end row and false
                // for the start row.
                DatePickerFragment.newInstanceWithFlag(Calendar.getInstance().getTime(), true).show(fragmentManager, "");

            }
        });
        startDateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment.newInstanceWithFlag(Calendar.getInstance().getTime(), false).show(fragmentManager, "");
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates are truncated before comparing, so start and end on the same day are
                // accepted at any times. For example, start 18:00 and end 09:00 on the same day
                // both become midnight and count as equal.
                if (startDate != null && endDate != null) {
                    startDate = truncateToDay(startDate);
                    endDate = truncateToDay(endDate);
                    if (startDate.equals(endDate)) {
                        listener.onFilter(filterType, startDate, endDate);
                        dismiss();
                    }
                    else if (startDate.before(endDate)) {
                        listener.onFilter(filterType, startDate, endDate);
                        dismiss();
                    }
                    else {
                        // A start after the end shows an error and keeps the sheet open.
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(2131755402);
                    }
                }
                else if (startDate == null && endDate != null) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(2131755401);
                }
                else if (startDate != null && endDate == null) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(2131755405);
                }
                else if (startDate == null && endDate == null) {
                    // With no dates, the listener gets the type plus two nulls.
                    listener.onFilter(filterType, startDate, endDate);
                    dismiss();
                }

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setVisibility(View.GONE);
                // Resets the type, dates and static preset, then redraws. The listener is not
                // called; the reset only takes effect on the next apply.
                filterType = FilterType.ALL;
                startDate = null;
                endDate = null;
                presetFilter = null;
                refreshViews();
            }
        });

        paymentRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is only stored here. It is reported on apply.
                filterType = FilterType.PAYMENT;
            }
        });

        billRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = FilterType.BILL;
            }
        });

        // Runs after every view is looked up, because it writes into them.
        refreshViews();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDateChanged(Date date, boolean timeViewsHidden, boolean forEndDate) {
        // Picks from a picker that showed its time views are ignored. Dates are stored with their
        // time of day, and apply truncates them later.
        if (timeViewsHidden) {
            // Updates the field and its text directly instead of redrawing everything.
            if (forEndDate) {
                this.endDate = date;
                endDateText.setText(DateFormatter.format(date));
                endDateText.setTextColor(ContextCompat.getColor(context, 2131100278));
            }
            else {
                this.startDate = date;
                startDateText.setText(DateFormatter.format(date));
                startDateText.setTextColor(ContextCompat.getColor(context, 2131100278));
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each value is filled only when null, so values from the full constructor take
        // precedence. The listener cast requires the host context to implement FilterListener, or
        // it throws ClassCastException.
        if (this.context == null) this.context = context;
        if (fragmentManager == null) fragmentManager = getParentFragmentManager();
        if (listener == null) listener = (FilterListener) context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the enum and Date are Serializable. Null dates are stored as null.
        outState.putSerializable("filterType", filterType);
        outState.putSerializable("startDate", startDate);
        outState.putSerializable("endDate", endDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set before any dialog or view is created.
        setStyle(STYLE_NORMAL, 2131820840);
        // Restored values replace the constructor's, though an active preset still forces BILL on
        // refreshViews.
        if (savedInstanceState != null) {
            filterType = (FilterType) savedInstanceState.getSerializable("filterType");
            startDate = (Date) savedInstanceState.getSerializable("startDate");
            endDate = (Date) savedInstanceState.getSerializable("endDate");
        }
    }
}
