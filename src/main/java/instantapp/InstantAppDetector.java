/*
 * Reports whether the app runs as an instant app. The answer is cached per application context
 * under the class lock, so repeated calls with the same context skip the check.
 */
package instantapp;

import android.content.Context;
import android.os.Build;

public class InstantAppDetector {

    private static Boolean cachedInstantApp;
    private static Context appContext;

    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();

        // The context check is by reference, so a different application context object forces a
        // fresh check.
        if (appContext != null && cachedInstantApp != null && appContext == applicationContext) {
            return cachedInstantApp;
        }

        cachedInstantApp = null;
        // From API 26 on, PackageManager answers directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
        } else {
            // Without platform support, look for the instant apps runtime on the class path
            try {
                context.getClassLoader()
                        .loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
            } catch (ClassNotFoundException e) {
                cachedInstantApp = false;
            }
        }

        appContext = applicationContext;
        return cachedInstantApp;
    }
}
