package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Utility class for managing the status bar in edge-to-edge mode.
 * Centralizes all status bar configuration and fake status bar creation.
 */
public class StatusBarUtils {

    /**
     * Applies the bottom inset to the view's padding.
     *
     * @param view The view to apply the insets to.
     */
    public static void applyNavigationBarPadding(View view) {
        // Below API 35 the view's padding is left as laid out.
        if (Build.VERSION.SDK_INT < 35) {
            return;
        } else {
            // A view holds a single insets listener, so this replaces any listener set on it
            // before.
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyPaddingInsets(v, insets));
        }
    }

    /**
     * Applies insets to the view's margins.
     *
     * @param window        The window whose decor view provides the insets.
     * @param view          The view to apply the insets to.
     * @param applyTopInset Whether to apply top inset (for views not overlapping status bar).
     */
    public static void applyStatusBarInsets(Window window, View view, boolean applyTopInset) {
        if (Build.VERSION.SDK_INT < 35) {
            return;
        } else {
            // The listener goes on the decor view, so it replaces the one createFakeStatusBar
            // installs there, and the reverse is also true. The view's layout params must be
            // MarginLayoutParams.
            ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), (v, insets) -> applyMarginInsets(view, applyTopInset, v, insets));
        }
    }

    /**
     * Creates or updates the fake status bar view.
     *
     * @param window       The window where the fake status bar will be created.
     * @param color        The color to apply to the status bar.
     * @param useDecorView Whether to add the view to the decor view instead of the content view.
     * @return The created or existing fake status bar view.
     */
    private static View getOrCreateFakeStatusBar(Window window, int color, boolean useDecorView) {
        // The tag lookup makes repeat calls reuse one bar instead of stacking new ones.
        ViewGroup targetView;
        if (useDecorView) {
            targetView = (ViewGroup) window.getDecorView();
        } else {
            targetView = window.findViewById(android.R.id.content);
        }
        // Try to find existing status bar view
        View statusBarView = targetView.findViewWithTag("FAKE_STATUS_BAR");

        if (statusBarView == null) {
            // Create new status bar view if it doesn't exist
            statusBarView = createFakeStatusBar(window.getContext(), color, window);
            // Added as the last child, so it draws above the children added earlier.
            targetView.addView(statusBarView);
        } else {
            // Update existing status bar view
            statusBarView.setVisibility(View.VISIBLE);
            // An existing bar's height is not reset here; only the decor insets listener changes
            // it.
            statusBarView.setBackgroundColor(color);
        }

        return statusBarView;
    }

    /**
     * Starts at the status_bar_height resource. Later insets dispatches on the decor view set the
     * height to the actual top inset.
     */
    private static View createFakeStatusBar(Context context, int color, Window window) {
        View decorView = window.getDecorView();
        View statusBarView = new View(context);
        statusBarView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(context)));
        statusBarView.setBackgroundColor(color);
        statusBarView.setTag("FAKE_STATUS_BAR");

        // Replaces any insets listener already on the decor view, including one from
        // applyStatusBarInsets.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> applyHeightInsets(statusBarView, v, insets));

        return statusBarView;
    }

    /**
     * Gets the height of the status bar in pixels.
     *
     * @param context Application context.
     * @return Height of the status bar in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        // Stays 0 when the platform dimen is not found, because getIdentifier returns 0.
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Applies padding to the view based on insets.
     *
     * @param view         The view to apply padding to.
     * @param windowInsets The window insets
     * @return The WindowInsetsCompat object.
     */
    private static WindowInsetsCompat applyPaddingInsets(View view, WindowInsetsCompat windowInsets) {
        // Left, top and right padding are reset to 0, overwriting any padding from the layout. The
        // insets are returned unconsumed, so children still receive them.
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // Apply bottom inset as padding
        view.setPadding(0, 0, 0, systemBars.bottom);
        return windowInsets;
    }

    /**
     * Applies margins to the view based on insets.
     *
     * @param view          The view to apply margins to.
     * @param applyTopInset Whether to apply top inset.
     * @param v             The view providing the insets.
     * @param windowInsets  The window insets
     * @return The WindowInsetsCompat object.
     */
    private static WindowInsetsCompat applyMarginInsets(View view, boolean applyTopInset,
                                                        View v, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Throws ClassCastException unless the view's parent supplies MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // Apply insets as margins
        if (applyTopInset) {
            // When applyTopInset is false, topMargin keeps its existing value.
            params.topMargin = systemBars.top;
        }
        params.bottomMargin = systemBars.bottom;
        params.leftMargin = systemBars.left;
        params.rightMargin = systemBars.right;

        view.setLayoutParams(params);
        return windowInsets;
    }

    /**
     * Applies height adjustment to the status bar view based on insets.
     *
     * @param statusBarView The status bar view to adjust.
     * @param v             The view providing the insets.
     * @param windowInsets  The window insets
     * @return The WindowInsetsCompat object.
     */
    private static WindowInsetsCompat applyHeightInsets(View statusBarView, View v, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();

        // Only update if height actually changed to avoid layout passes
        if (params.height != systemBars.top) {
            params.height = systemBars.top;
            statusBarView.setLayoutParams(params);
        }

        return windowInsets;
    }

    /**
     * Configures the status bar to be transparent and allows content to draw behind it.
     */
    private static void makeStatusBarTransparent(Window window) {
        // Make the status bar transparent
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This flag is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Apply system UI visibility flags for edge-to-edge
        int flags = window.getDecorView().getSystemUiVisibility();

        // Make status bar transparent and content edge-to-edge
        window.getDecorView().setSystemUiVisibility(
                flags |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        // Set transparent status bar
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * Complete setup for edge-to-edge display with status bar configuration.
     *
     * @param activity The activity to configure.
     */
    public static View setupStatusBar(Activity activity, int color) {
        // Callers get null below API 35 and must handle that.
        if (Build.VERSION.SDK_INT < 35) {
            return null;
        } else {
            return setupStatusBarView(activity, color, false);
        }
    }

    public static View setStatusBarColor(Activity activity, int color) {
        return setupStatusBar(activity, color);
    }

    public static void applyWindowInsets(View view) {
        applyNavigationBarPadding(view);
    }

    /**
     * Unlike setupStatusBar, this runs on every API level.
     */
    public static View setupStatusBarView(Activity activity, int color, boolean useDecorView) {
        Window window = activity.getWindow();
        // Make status bar transparent and set up edge-to-edge
        makeStatusBarTransparent(window);
        // Add a fake status bar view with the given color.
        return getOrCreateFakeStatusBar(window, color, useDecorView);
    }

}
