/*
 * Inflates view_dialog_reading into itself and keeps its text view; setReading only sets the text,
 * leaving all styling to the inflated layout.
 */
package ui.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivetia.consumerapp.R;

/**
 * Shows a meter reading's digits large and spaced out.
 */
public class ReadingView extends LinearLayout {

    private final TextView readingText;

    public ReadingView(Context context) {
        super(context);
        inflate(context, R.layout.view_dialog_reading, this);
        readingText = findViewById(R.id.dialog_reading_text);
    }

    public void setReading(String reading) {
        readingText.setText(reading);
    }
}
