/*
 * Shows at most the first two meter readings of an account in a dialog with one close button. Each
 * reading fills one inflated row with its value, formatted date and a type label. The readings and
 * account number come from the factory, or after a rebuild from the saved state, where the
 * readings are stored as Gson JSON.
 */
package app.meterreading;

import ui.dialog.DialogHandle;
import app.util.DateFormatter;
import app.util.DialogBuilder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.simpleobjects.MeterReading;
import com.mivetia.consumerapp.engine.data.simpleobjects.ReadingType;

import java.util.List;

public class MeterReadingsDialogFragment extends DialogFragment {
    private List<MeterReading> readings;
    private String accountNumber;

    public static MeterReadingsDialogFragment newInstance(List<MeterReading> readings, String accountNumber) {
        MeterReadingsDialogFragment fragment = new MeterReadingsDialogFragment();
        fragment.readings = readings;
        fragment.accountNumber = accountNumber;
        return fragment;
    }

    /**
     * A null type, or one without its own case, gets the unknown label; ES, EM and IB share one
     * label.
     */
    private String getReadingTypeLabel(ReadingType type) {
        String result = getString(R.string.type_unknown);
        if (type != null) {
            switch (type) {
                case Actual:
                    return getString(R.string.type_actual);
                case I:
                    return getString(R.string.type_i);
                case C:
                    return getString(R.string.type_c);
                case R:
                    return getString(R.string.type_r);
                case ES:
                case EM:
                case IB:
                    return getString(R.string.type_codd);
                default:
                    return result;
            }
        }
        return result;
    }

    /**
     * The value goes through a format string, the date through DateFormatter, and the type through
     * getReadingTypeLabel.
     */
    private void bindReadingView(View view, MeterReading reading) {
        ((TextView) view.findViewById(R.id.text1)).setText(String.format(getString(R.string.meterreading_value), reading.getValue()));
        ((TextView) view.findViewById(R.id.text2)).setText(DateFormatter.format(reading.getDate()));
        String typeLabel = getReadingTypeLabel(reading.getType());
        ((TextView) view.findViewById(R.id.text3)).setText(typeLabel);
    }

    /**
     * The readings and account number are kept in the saved state (the readings as JSON), so a
     * dialog that the system rebuilds after rotation or process restore shows them again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("readings", new Gson().toJson(readings));
        outState.putString("accountNumber", accountNumber);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The anonymous TypeToken subclass keeps the List<MeterReading> element type, so Gson
            // builds MeterReading objects rather than generic maps.
            readings = new Gson().fromJson(savedInstanceState.getString("readings"), new TypeToken<List<MeterReading>>() {}.getType());
            accountNumber = savedInstanceState.getString("accountNumber");
        }
        // Both rows are inflated every time; the second is added only when a second reading
        // exists.
        View firstRow = getActivity().getLayoutInflater().inflate(R.layout.meter_reading, null);
        View secondRow = getActivity().getLayoutInflater().inflate(R.layout.meter_reading, null);
        DialogBuilder dlg = new DialogBuilder(getContext());
        // The account number is inserted into the details format string.
        dlg.setTitleAndMessage(getString(R.string.meterreading_title), String.format(getString(R.string.meterreading_details), accountNumber));
        // With three readings only the first two are shown; with none, the dialog has just its
        // title, message and close button.
        if (this.readings.size() > 0) {
            bindReadingView(firstRow, this.readings.get(0));
            dlg.addView(firstRow);
            if (this.readings.size() > 1) {
                bindReadingView(secondRow, this.readings.get(1));
                dlg.addView(secondRow);
            }
        }
        dlg.addButton(getString(R.string.meterreading_closetext), new DialogBuilder.ButtonListener() {
            @Override
            public void onAction(DialogHandle dialog) {
                dialog.dismiss();
            }
        });
        return dlg.build();
    }
}
