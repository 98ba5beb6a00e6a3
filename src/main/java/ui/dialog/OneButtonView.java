/*
 * A single full-width button in the primary loading-button style, padded on the sides and bottom
 * but not the top, which getButton exposes for callers to set text and clicks.
 */
package ui.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivetia.consumerapp.R;

public class OneButtonView extends LinearLayout {

    private final Button button;

    public OneButtonView(Context context) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        setPadding(padding, 0, padding, padding);
        button = new Button(context, null, R.attr.loadingButtonStylePrimary);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Button getButton() {
        return button;
    }
}
