/*
 * Static helpers that open and close the soft keyboard through the system input method service.
 * The class keeps no state, and its private constructor stops it from being instantiated.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The request is tied to the view's window token, so the view must be attached to a
        // window; flag 0 adds no extra conditions to the hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The view should hold focus, as the keyboard types into the focused view.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as one the user did not ask for directly, so the system
        // may decline it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
