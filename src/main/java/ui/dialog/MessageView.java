/*
 * Inflates view_dialog_message into this vertical layout and keeps its two text views for the
 * setters.
 */
package ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivetia.consumerapp.R;

/**
 * A title over a message. An empty or null title is hidden.
 */
public class MessageView extends LinearLayout {

    private final TextView titleView;
    private final TextView messageView;

    public MessageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_dialog_message, this);
        titleView = findViewById(R.id.dialog_message_title);
        messageView = findViewById(R.id.dialog_message_text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Visibility is recomputed on each call, so a title set to empty after a non-empty one
        // hides the row again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        // The message is never hidden, even when empty.
        messageView.setText(message);
    }
}
