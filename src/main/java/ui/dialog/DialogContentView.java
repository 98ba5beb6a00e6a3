package ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Items scroll above a fixed button row, so the buttons stay on screen however long the items are.
 */
public class DialogContentView extends LinearLayout {

    private final LinearLayout items;
    private View buttons;

    public DialogContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        scroll.addView(items, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void addItem(View view) {
        items.addView(view);
    }

    /**
     * Replaces any button row set before.
     */
    public void setButtons(View buttonView) {
        if (buttons != null) {
            removeView(buttons);
        }
        buttons = buttonView;
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
