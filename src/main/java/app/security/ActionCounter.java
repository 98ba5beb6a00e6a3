/*
 * Counts actions toward a limit of three and keeps the count in private shared preferences across
 * restarts. init must run first, or getInstance returns null; each change is written back.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;

public class ActionCounter {

    private static String PREFS_NAME = "com.mivetia.consumerapp.ActionTracker";
    private static String KEY_COUNT = "actionCount";
    private static int MAX_ACTIONS = 3;

    private static ActionCounter instance;

    public static ActionCounter getInstance() { return instance; }

    private int count;

    private ActionCounter(Context context) {
        this.count = getPrefs(context).getInt(KEY_COUNT, 0);
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context appContext) { instance = new ActionCounter(appContext); }

    private void save(Context context) {
        getPrefs(context).edit().putInt(KEY_COUNT, count).apply();
    }

    /**
     * Sets the count one below the limit, so the next incrementAndCheckLimit returns true.
     */
    public void exhaust(Context context) {
        this.count = MAX_ACTIONS - 1;
        save(context);
    }

    /**
     * Starting from 0, successive calls return false, false, true, then false without counting
     * further.
     */
    public boolean incrementAndCheckLimit(Context context) {
        if (count >= MAX_ACTIONS) {
            return false;
        }

        count++;
        save(context);
        return count == MAX_ACTIONS;
    }
}
