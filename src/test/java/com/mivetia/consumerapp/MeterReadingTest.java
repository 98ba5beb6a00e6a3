/*
 * Robolectric tests for submitting a meter reading, reached the way the app reaches it: PIN login,
 * the dashboard, then its meter card. Each test types digits into the PinArea, submits, and reads
 * the SubmitMeterReadingDialog by the texts in its view tree, checking the server's
 * submittedReadings when a reading is confirmed. The activity controller is kept in a field so
 * rotate() can recreate the same screen, which lets tests check that dialogs rebuilt from saved
 * state keep their content and still reach the server. The file has its own view-tree helpers, a
 * waitForStart that watches one activity, and an idle() that hides Screens.idle() for calls in
 * this class.
 */
package com.mivetia.consumerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivetia.consumerapp.ui.MainActivity;
import com.mivetia.consumerapp.ui.dashboard.DashboardActivity;
import com.mivetia.consumerapp.ui.login.LoginActivity;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.PinArea;
import com.mivetia.consumerapp.ui.submitmeterreading.SubmitMeterReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Job 21: submitting a meter reading for account 3001234567 (meter MV12A345678, last reading 01055, 40 days ago). */
@RunWith(RobolectricTestRunner.class)
public class MeterReadingTest extends Screens {

    @Test
    public void validReadingIsValidatedConfirmedAndStored() {
        SubmitMeterReadingActivity screen = openMeterScreen();
        // 01100 is above the last reading of 01055, so it passes validation.
        enterReading(screen, "01100");
        clickSubmit(screen);
        Dialog dialog = waitForReadingDialog(screen);
        // A valid reading first opens the dialog asking the customer to confirm it.
        assertTrue(texts(dialog).contains(screen.getString(R.string.meterreading_submittext)));

        clickText(dialog, screen.getString(R.string.meterreading_confirmyes));
        // After Yes the same dialog changes to the thanks text once the server has answered.
        waitFor(() -> texts(dialog).contains(screen.getString(R.string.tks_lbl)));
        JsonArray stored = StandIn.server().data().getAsJsonArray("submittedReadings");
        assertEquals(1, stored.size());
        JsonObject reading = stored.get(0).getAsJsonObject();
        assertEquals("MV12A345678", reading.get("serialNumber").getAsString());
        assertEquals("01100", reading.get("reading").getAsString());
        // Only the date part is compared, so any time of day the app appends still passes.
        assertTrue(reading.get("date").getAsString().startsWith(LocalDate.now().toString()));
    }

    @Test
    public void lowReadingShowsItsValidationScreen() {
        SubmitMeterReadingActivity screen = openMeterScreen();
        // 01000 is below the last reading of 01055, so the reading is marked low.
        enterReading(screen, "01000");
        clickSubmit(screen);
        Dialog dialog = waitForReadingDialog(screen);
        assertTrue(texts(dialog).contains(screen.getString(R.string.markedaslow)));
        // Nothing is stored because the low reading has not been confirmed.
        assertEquals(0, StandIn.server().data().getAsJsonArray("submittedReadings").size());
    }

    @Test
    public void dateBeforeLastReadingIsRefusedWithoutServerCall() {
        SubmitMeterReadingActivity screen = openMeterScreen();
        enterReading(screen, "01100");
        screen.findViewById(R.id.submit_meter_date_btn).performClick();
        idle();
        // The date picker is a DialogFragment added under an empty tag.
        Dialog picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        // 50 days back lies before the last reading, taken 40 days ago.
        LocalDate day = LocalDate.now().minusDays(50);
        // DatePicker months count from 0, hence the minus one: a date in March gives getMonthValue
        // 3 and is passed as 2.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        clickText(picker, screen.getString(R.string.btnOK));
        idle();

        clickSubmit(screen);
        // The dialog is there at once, before any server answer could have arrived.
        screen.getSupportFragmentManager().executePendingTransactions();
        // executePendingTransactions commits the dialog without running the looper, so the dialog
        // being present proves the check happened locally.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SubmitMeterReadingDialog");
        assertNotNull(dialog);
        assertTrue(texts(dialog.getDialog()).contains(screen.getString(R.string.meterreading_invaliddatemessage)));
    }

    @Test
    public void dialogsRebuiltAfterARotationKeepTheirReadingsAndStatus() {
        SubmitMeterReadingActivity screen = openMeterScreen();
        screen.findViewById(R.id.submit_meter_readings_label).performClick();
        idle();
        // The readings list also sits under an empty tag; each line is formatted with
        // meterreading_value, so 01055 must appear formatted that way.
        List<String> readings = texts(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("")).getDialog());
        assertTrue(readings.toString(), readings.contains(String.format(screen.getString(R.string.meterreading_value), "01055")));

        // Recreation yields a new activity, so the variable is replaced and the old one's views
        // are no longer used.
        screen = rotate();
        DialogFragment rebuilt = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
        // List equality demands the same texts in the same order after the rebuild.
        assertEquals(readings, texts(rebuilt.getDialog()));
        rebuilt.dismiss();

        enterReading(screen, "01000");
        clickSubmit(screen);
        Dialog dialog = waitForReadingDialog(screen);
        clickText(dialog, screen.getString(R.string.meterreading_confirmyes));
        String lowerThanLast = screen.getString(R.string.meterreading_mrtext2);
        // meterreading_mrtext2 appears in the same dialog once the server has answered the
        // confirmed low reading.
        waitFor(() -> texts(dialog).contains(lowerThanLast));
        // Rotating again must rebuild the dialog still showing that status.
        assertTrue(texts(waitForReadingDialog(rotate())).contains(lowerThanLast));
    }

    @Test
    public void anExpiredSessionOnARebuiltConfirmationLeadsToSignIn() {
        SubmitMeterReadingActivity screen = openMeterScreen();
        enterReading(screen, "01000");
        clickSubmit(screen);
        waitForReadingDialog(screen);
        // Rotated while the confirmation is open, so the Yes below is clicked on a rebuilt dialog.
        SubmitMeterReadingActivity rotated = rotate();
        StandIn.start(); // back from its seed: the session token is no longer known

        clickText(waitForReadingDialog(rotated), rotated.getString(R.string.meterreading_confirmyes));
        String expired = rotated.getString(R.string.dialog_session_prompt_message);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains(expired));
        click(ShadowDialog.getLatestDialog(), rotated.getString(R.string.dialog_session_prompt_button));
        // The session prompt's button must start MainActivity from the rotated screen.
        waitForStart(rotated, MainActivity.class);
    }

    // ---- the app's own path: PIN login, dashboard, meter card ----------------------------------

    private ActivityController<SubmitMeterReadingActivity> meterScreen;

    /** Rotates the meter screen: the system rebuilds it and its dialogs from their saved state. */
    private SubmitMeterReadingActivity rotate() {
        // Uses the controller saved by openMeterScreen, so that must have run first.
        SubmitMeterReadingActivity screen = meterScreen.recreate().get();
        waitFor(() -> screen.findViewById(R.id.submit_meter_content_wrapper).isShown());
        return screen;
    }

    private SubmitMeterReadingActivity openMeterScreen() {
        // Starts from the PIN login and follows each launched screen in turn.
        LoginActivity login = submitLoginPin();
        Intent next = waitForStart(login, DashboardActivity.class);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        View meterCard = dashboard.findViewById(R.id.dashboardTakeReadingContainer);
        // The card is clicked only once it is shown and has a listener, since tapping earlier
        // would do nothing.
        waitFor(() -> meterCard.isShown() && meterCard.hasOnClickListeners());
        meterCard.performClick();
        next = waitForStart(dashboard, SubmitMeterReadingActivity.class);

        // Kept in a field so rotate() can recreate this very screen.
        meterScreen = Robolectric.buildActivity(SubmitMeterReadingActivity.class, next).setup();
        SubmitMeterReadingActivity screen = meterScreen.get();
        waitFor(() -> screen.findViewById(R.id.submit_meter_content_wrapper).isShown());
        return screen;
    }

    private void enterReading(SubmitMeterReadingActivity screen, String digits) {
        setPinText(screen.findViewById(R.id.submit_meter_pinarea), digits);
    }

    private void clickSubmit(SubmitMeterReadingActivity screen) {
        ((LoadingButton) screen.findViewById(R.id.submit_meter_submit_btn)).getButton().performClick();
    }

    private Dialog waitForReadingDialog(FragmentActivity screen) {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("SubmitMeterReadingDialog") != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SubmitMeterReadingDialog")).getDialog();
    }

    // ---- small view helpers ---------------------------------------------------------------------

    private static void setPinText(PinArea pinArea, String digits) {
        // Types into the first EditText in the PinArea; idle() lets the text listeners act on the
        // digits.
        find(pinArea, EditText.class).setText(digits);
        idle();
    }

    private static void clickText(Dialog dialog, String text) {
        for (TextView view : all(dialog.getWindow().getDecorView(), TextView.class)) {
            // Only a clickable view with the exact text counts, so a label repeating a button's
            // text is skipped; the first match in tree order wins.
            if (text.contentEquals(view.getText()) && view.isClickable()) {
                view.performClick();
                idle();
                return;
            }
        }
        // The message lists every text in the dialog so a failure shows what was there.
        throw new AssertionError("no button " + text + " in " + texts(dialog));
    }

    private static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        // Every TextView is included in depth-first order, buttons too, since Button extends
        // TextView.
        for (TextView view : all(dialog.getWindow().getDecorView(), TextView.class)) {
            out.add(view.getText().toString());
        }
        return out;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        // Throws rather than returning null, so callers need no null check.
        if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName());
        return found.get(0);
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Pre-order walk: the root comes before its children, and children follow in index order.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    private static Intent waitForStart(Activity from, Class<?> target) {
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            Intent intent;
            // Drains every activity started from this screen, keeping only those aimed at the
            // target; the others are consumed and lost.
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                // Intents without a component (implicit ones) are skipped.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                    started.add(intent);
                }
            }
            return !started.isEmpty();
        });
        // The first matching start is returned when several were made.
        return started.get(0);
    }

    /** Runs the tasks due on the main looper; unlike Screens.idle() its clock stands still. */
    static void idle() {
        // Runs the main looper's due tasks without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
