package ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mivetia.consumerapp.R;

/**
 * Padded space with a spinner: the whole content of the wait dialog DialogFactory.createSpacerDialog
 * shows.
 */
public class SpacerView extends FrameLayout {

    public SpacerView(Context context) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
