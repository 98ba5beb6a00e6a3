/*
 * Every content view goes into one FrameLayout root, with the same overlay re-added last so it
 * draws above the content; the overlay starts hidden.
 */
package ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The dialog DialogBuilder fills. Its content sits under a loading overlay that setLoading shows,
 * which also blocks taps on the buttons below it.
 */
public class DialogHandle extends AppCompatDialog {

    private final FrameLayout root;
    private final FrameLayout loadingOverlay;
    private boolean handled;

    public DialogHandle(Context context) {
        super(context);
        // The window title is turned off before any content is set, as window features must be
        // requested first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(getContext());
        loadingOverlay = new FrameLayout(getContext());
        // Translucent white, so the content stays faintly visible under the spinner.
        loadingOverlay.setBackgroundColor(0x99FFFFFF);
        loadingOverlay.setClickable(true);
        loadingOverlay.setVisibility(View.GONE);
        loadingOverlay.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setContentView(View view) {
        // Routed through setContent so content set the standard way also gets the overlay.
        setContent(view);
    }

    /**
     * Replaces the content, also while the dialog is showing.
     */
    public void setContent(View view) {
        // Clearing first also detaches the overlay so it can be re-added; adding a view that still
        // has a parent would throw.
        root.removeAllViews();
        root.addView(view);
        root.addView(loadingOverlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(root);
    }

    public void setLoading(boolean loading) {
        loadingOverlay.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
