/*
 * Keeps one process-wide BaseActivity reference and starts activities as the root of a fresh task,
 * with optional custom transitions. DialogFactory reads the stored activity as a fallback context
 * when it is given none.
 */
package app.util;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ui.base.BaseActivity;

public class ActivityNavigator {

    private static BaseActivity navigator;

    public static BaseActivity getNavigator() {
        return ActivityNavigator.navigator;
    }

    public static void setNavigator(BaseActivity activity) {
        ActivityNavigator.navigator = activity;
    }

    public static final void startActivityWithAnimation(Context context, Class activityToStart, int enterAnim, int exitAnim) {
        Intent intent = new  Intent(context, activityToStart);
        // Clearing the task leaves the started activity as the only one in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Zero for both animations means no options bundle is passed.
        if (enterAnim == 0 && exitAnim == 0) {
            context.startActivity(intent);
        }else {
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, enterAnim, exitAnim).toBundle();
            context.startActivity(intent, bndlanimation);
        }
    }
}
