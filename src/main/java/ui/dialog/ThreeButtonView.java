/*
 * Builds three full-width buttons in primary, secondary and tertiary styles, top to bottom, each
 * exposed by its own getter for callers to label and wire.
 */
package ui.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivetia.consumerapp.R;

/**
 * Three stacked buttons, from the main action down to the least prominent one.
 */
public class ThreeButtonView extends LinearLayout {

    private final Button buttonOne;
    private final Button buttonTwo;
    private final Button buttonThree;

    public ThreeButtonView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        // No top padding: the top margin of each button supplies the space above it.
        setPadding(padding, 0, padding, padding);
        buttonOne = addButton(R.attr.loadingButtonStylePrimary);
        buttonTwo = addButton(R.attr.loadingButtonStyleSecondary);
        buttonThree = addButton(R.attr.loadingButtonStyleTertiary);
    }

    /**
     * Each button, the first included, gets the button-spacing margin above it; the order of calls
     * in the constructor sets the order on screen.
     */
    private Button addButton(int styleAttr) {
        Button button = new Button(getContext(), null, styleAttr);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dialog_button_spacing);
        addView(button, params);
        return button;
    }

    public Button getButtonOne() {
        return buttonOne;
    }

    public Button getButtonTwo() {
        return buttonTwo;
    }

    public Button getButtonThree() {
        return buttonThree;
    }
}
