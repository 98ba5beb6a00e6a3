/*
 * Lays two buttons in a horizontal row with a getter for each; padding covers the sides and bottom
 * only.
 */
package ui.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivetia.consumerapp.R;

/**
 * Two buttons side by side: the first is the main action, the second the secondary one.
 */
public class TwoButtonView extends LinearLayout {

    private final Button buttonOne;
    private final Button buttonTwo;

    public TwoButtonView(Context context) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        setPadding(padding, 0, padding, padding);
        buttonOne = new Button(context, null, R.attr.loadingButtonStylePrimary);
        buttonTwo = new Button(context, null, R.attr.loadingButtonStyleSecondary);
        // Width 0 with weight 1 for both splits the row equally after the spacing margin, so the
        // buttons stay the same width whatever their labels.
        LayoutParams second = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        // A start margin puts the gap before the second button and follows layout direction in
        // right-to-left locales.
        second.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dialog_button_spacing));
        addView(buttonOne, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttonTwo, second);
    }

    public Button getButtonOne() {
        return buttonOne;
    }

    public Button getButtonTwo() {
        return buttonTwo;
    }
}
