package com.mivetia.consumerapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivetia.consumerapp.ui.login.LoginActivity;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.storage.SessionPreferences;

/**
 * What the screen tests share. A test class that runs against the API stand-in extends it: the
 * stand-in starts before the class (so that the app's base-URL setting points at it) and again,
 * fresh from its seed, before each test.
 */
public abstract class Screens {

    /** Starts the stand-in before the app of the first test is made. */
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /** Restarts the stand-in from its seed; the device gets an id, as a real one has. */
    @Before
    public void fresh() {
        StandIn.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0d41e7a386");
    }

    /** Runs the main looper for 50 ms of its clock. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits 20 ms of real time, for answers coming from other threads. */
    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock moving 50 ms a step, until the condition holds; fails after 20 s. */
    static void waitUntil(BooleanSupplier condition) {
        await(condition, Screens::idle);
    }

    /** Runs the tasks due on the main looper (its clock stands still) until the condition holds; fails after 20 s. */
    static void waitFor(BooleanSupplier condition) {
        Runnable due = () -> shadowOf(Looper.getMainLooper()).idle();
        due.run();
        await(condition, due);
    }

    /** Takes steps until the condition holds, for at most 20 s. */
    private static void await(BooleanSupplier condition, Runnable step) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            step.run();
            sleep();
        }
    }

    /** The next activity started with the given class (others started meanwhile are skipped). */
    static Intent waitForStart(Class<? extends Activity> target) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(target.getName()))
                found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The first view under root (root included, depth first) that matches, or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Predicate<View> match) {
        if (match.test(root)) return (T) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) return (T) found;
            }
        }
        return null;
    }

    /** The first TextView under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The text of the TextView with this id. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the dialog's button with this label and runs the looper a step. */
    static void click(Dialog dialog, String label) {
        View button = withText(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
        idle();
    }

    /** What a registration leaves on the device: customer 10234567's id and validation token. */
    static void registered() {
        SessionPreferences.getInstance().setCustomerId("10234567");
        SessionPreferences.getInstance().setValidationToken("vt-10234567-8f3a2c71");
    }

    /** On a registered device, opens the login screen and submits PIN 135790; the answer comes later. */
    static LoginActivity submitLoginPin() {
        registered();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pin = find(login.findViewById(R.id.login_pin_area), EditText.class::isInstance);
        pin.setText("135790");
        ((LoadingButton) login.findViewById(R.id.login_submit)).getButton().performClick();
        return login;
    }

    /** Logs in on the login screen and waits for the session; the screens that the login opens are not under test. */
    static void logIn() {
        LoginActivity login = submitLoginPin();
        waitFor(() -> SessionPreferences.getInstance().getLoginPinCache() != null);
        while (shadowOf(login).getNextStartedActivity() != null) ;
    }

    /** The stand-in's account with this number. */
    static JsonObject account(String number) {
        for (JsonElement a : StandIn.server().data().getAsJsonArray("accounts"))
            if (number.equals(a.getAsJsonObject().get("accountNumber").getAsString())) return a.getAsJsonObject();
        throw new AssertionError("no account " + number);
    }

    /** The stand-in's customer with this id. */
    static JsonObject customer(String id) {
        for (JsonElement c : StandIn.server().data().getAsJsonArray("customers"))
            if (id.equals(c.getAsJsonObject().get("customerId").getAsString())) return c.getAsJsonObject();
        throw new AssertionError("no customer " + id);
    }
}
