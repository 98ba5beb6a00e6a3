package com.mivetia.consumerapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivetia.consumerapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.SessionPreferences;

/**
 * The app's start command (README): starts the API stand-in, launches the launcher activity with
 * Robolectric as the host and prints the screen the app reaches, on a new install and once
 * registered. The host's part: it starts each activity the app asks for and runs the main looper
 * until no new activity has been asked for in 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest extends Screens {

    @Test
    public void newInstallGoesToRegistration() {
        assertEquals("RegistrationActivity / SignUpFragment", launch());
    }

    @Test
    public void registeredCustomerGoesToLogin() {
        // What a registration leaves on the device.
        SessionPreferences.getInstance().setCustomerId("10234567");
        SessionPreferences.getInstance().setValidationToken("vt-10234567-8f3a2c71");
        assertEquals("LoginActivity / LoginFragment", launch());
    }

    private static String launch() {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 60000;
        while (System.currentTimeMillis() - quietSince < 3000 && System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            sleep();
        }
        String shown = screen.getClass().getSimpleName() + " / " + visibleFragment(screen);
        System.out.println("Screen: " + shown);
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String visibleFragment(Activity activity) {
        String name = "-";
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) name = fragment.getClass().getSimpleName();
            }
        }
        return name;
    }
}
