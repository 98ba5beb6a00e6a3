package com.mivetia.consumerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivetia.consumerapp.ui.MainActivity;
import com.mivetia.consumerapp.ui.dashboard.DashboardActivity;
import com.mivetia.consumerapp.ui.login.LoginActivity;
import com.mivetia.consumerapp.ui.registration.RegistrationActivity;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.ValidationEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.pin.ForgotPinFragment;
import app.pin.ResetPinFragment;
import app.security.LockoutFragment;
import app.security.PinEntryFragment;
import app.signup.ConfirmAddressFragment;
import app.signup.CreatePinFragment;
import app.signup.EnterMobileNumberFragment;
import app.storage.SessionPreferences;

/**
 * Registration, PIN login, lockout, forgotten PIN and maintenance, each from the launcher activity
 * and through the screens' own views, against the stand-in. (The new-install route is LaunchApp's.)
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest extends Screens {

    @Test
    public void registrationRunsFromAccountSearchToTheDashboard() {
        FragmentActivity registration = launchTo(RegistrationActivity.class);
        // Every agreement dialog shown at start must be accepted before the sign-up form is used.
        for (Dialog agreement : ShadowDialog.getShownDialogs()) click(agreement, registration.getString(R.string.accept));
        enter(registration, R.id.fragment_sign_up_account_text, "3009876543");
        enter(registration, R.id.fragment_sign_up_postcode_text, "LS1 4AP");
        press(registration, R.id.fragment_sign_up_send_button);

        waitForFragment(registration, ConfirmAddressFragment.class);
        press(registration, R.id.btn_loading_confirm);
        waitForFragment(registration, EnterMobileNumberFragment.class);
        enter(registration, R.id.et_mobile_number, "07700 900999");
        press(registration, R.id.btn_submit);
        waitForFragment(registration, PinEntryFragment.class);
        typePin(registration, R.id.pin_panel, StandIn.server().lastSmsCode());
        press(registration, R.id.submit_button);
        waitForFragment(registration, CreatePinFragment.class);
        typePin(registration, R.id.pa_create_pin, "246810");
        typePin(registration, R.id.pa_confirm_pin, "246810");
        press(registration, R.id.btn_continue_create);

        waitForStart(DashboardActivity.class);
        String customerId = SessionPreferences.getInstance().getCustomerId();
        assertEquals(customerId, account("3009876543").get("customerId").getAsString());
        assertEquals("246810", customer(customerId).get("pin").getAsString());
        assertEquals("07700900999", customer(customerId).get("phoneNumber").getAsString());
        assertEquals(SessionPreferences.getInstance().getDeviceId(), customer(customerId).get("pushToken").getAsString());
    }

    @Test
    public void thirdWrongPostcodeShowsTheLockoutScreenInRegistration() {
        FragmentActivity registration = launchTo(RegistrationActivity.class);
        for (Dialog agreement : ShadowDialog.getShownDialogs()) click(agreement, registration.getString(R.string.accept));
        enter(registration, R.id.fragment_sign_up_account_text, "3009876543");
        enter(registration, R.id.fragment_sign_up_postcode_text, "M1 1AA");
        LoadingButton send = view(registration, R.id.fragment_sign_up_send_button);
        // Attempts 1 and 2 each wait until the button is clickable again, meaning the answer has
        // come back. Without the wait, the next press could overlap the previous request and fail
        // press()'s enabled check.
        for (int attempt = 1; attempt < 3; attempt++) {
            press(registration, R.id.fragment_sign_up_send_button);
            waitUntil(() -> send.getButton().isClickable());
        }
        // The third wrong postcode needs no wait; the lockout fragment it leads to must show the
        // try-again text formatted with 30.
        press(registration, R.id.fragment_sign_up_send_button);

        waitForFragment(registration, LockoutFragment.class);
        assertEquals(String.format(registration.getString(R.string.lockout_try_again_in), 30), text(registration, R.id.timeout_text));
    }

    @Test
    public void pinLoginReachesTheDashboard() {
        // registered() stores a customer id and validation token, so the splash routes to login
        // rather than registration.
        registered();
        FragmentActivity login = launchTo(LoginActivity.class);
        typePin(login, R.id.login_pin_area, "135790");
        press(login, R.id.login_submit);

        waitForStart(DashboardActivity.class);
        // Reaching the dashboard must finish the login screen, store the plain PIN and store a
        // non-null hashed PIN.
        assertTrue(login.isFinishing());
        assertEquals("135790", SessionPreferences.getInstance().getLoginPin());
        assertNotNull(SessionPreferences.getInstance().getShaPin());
    }

    @Test
    public void wrongPinShowsTheTriesLeftAndTheThirdLocksTheAccount() {
        registered();
        FragmentActivity login = launchTo(LoginActivity.class);
        TextView error = view(login, R.id.login_error_text);

        typePin(login, R.id.login_pin_area, "975310");
        press(login, R.id.login_submit);
        // Each wrong PIN must update the error text to the plural form for the tries left: 2 after
        // the first, 1 after the second.
        waitUntil(() -> error.getText().toString().equals(login.getResources().getQuantityString(R.plurals.login_attempts_remaining, 2, 2)));
        typePin(login, R.id.login_pin_area, "864209");
        press(login, R.id.login_submit);
        waitUntil(() -> error.getText().toString().equals(login.getResources().getQuantityString(R.plurals.login_attempts_remaining, 1, 1)));
        typePin(login, R.id.login_pin_area, "753108");
        press(login, R.id.login_submit);

        waitForFragment(login, LockoutFragment.class);
        assertEquals(String.format(login.getString(R.string.lockout_try_again_in), 30), text(login, R.id.timeout_text));
        // The third wrong PIN must show the lockout and must leave no login PIN cached.
        assertNull(SessionPreferences.getInstance().getLoginPinCache());
    }

    @Test
    public void forgottenPinIsResetWithTheSmsCode() {
        registered();
        FragmentActivity login = launchTo(LoginActivity.class);
        view(login, R.id.login_forgot_pin_link).performClick();
        waitForFragment(login, ForgotPinFragment.class);
        // The subtitle must show the masked phone number exactly as given here.
        assertEquals("********123", text(login, R.id.forgot_pin_subtitle));
        press(login, R.id.forgot_pin_submit);

        waitForFragment(login, PinEntryFragment.class);
        typePin(login, R.id.pin_panel, StandIn.server().lastSmsCode());
        press(login, R.id.submit_button);
        waitForFragment(login, ResetPinFragment.class);
        typePin(login, R.id.reset_pin_new, "246813");
        typePin(login, R.id.reset_pin_confirm, "246813");
        press(login, R.id.reset_pin_submit);

        waitForStart(DashboardActivity.class);
        assertEquals("246813", customer("10234567").get("pin").getAsString());
        assertEquals("246813", SessionPreferences.getInstance().getLoginPin());
    }

    @Test
    public void forgottenPinFlowOutlivesRotations() {
        registered();
        // The controller is kept rather than just the activity, so the same screen can be
        // recreated as a rotation would.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        view(controller.get(), R.id.login_forgot_pin_link).performClick();
        waitForFragment(controller.get(), ForgotPinFragment.class);
        press(controller.get(), R.id.forgot_pin_submit);
        waitForFragment(controller.get(), PinEntryFragment.class);

        FragmentActivity login = controller.recreate().get();
        // After recreation, the PIN entry fragment must still show the forgot-PIN wording, so it
        // keeps its mode across the activity being rebuilt.
        assertEquals(login.getString(R.string.enter_pin_code_forgot_pin_content), text(login, R.id.content_text));
        typePin(login, R.id.pin_panel, StandIn.server().lastSmsCode());
        press(login, R.id.submit_button);
        waitForFragment(login, ResetPinFragment.class);
        typePin(login, R.id.reset_pin_new, "246813");
        typePin(login, R.id.reset_pin_confirm, "246813");
        // The reset fails (server gone) once the screen has been rotated away.
        StandIn.server().stop();
        // This button belongs to the once-recreated activity. The second recreate() destroys that
        // activity while the failing call is in flight, so the test passes only if the failure is
        // handled without a crash and the old button becomes clickable again.
        LoadingButton submit = view(login, R.id.reset_pin_submit);
        submit.getButton().performClick();
        controller.recreate();
        waitUntil(() -> submit.getButton().isClickable());
    }

    @Test
    public void installedVersionNewerByNumberOrNoServerVersionRoutesOn() {
        // The installed version name is set to "1.10" while the server reports "1.9". Compared
        // part by part, 10 > 9 and the app is newer. Compared as text, "1.10" sorts before "1.9".
        // Routing onward therefore shows the comparison is numeric.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10";
        StandIn.server().setMaintenance(false, null, "1.9");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForStart(RegistrationActivity.class);
        // With no server version at all, the splash must also route onward rather than block.
        StandIn.server().setMaintenance(false, null, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForStart(RegistrationActivity.class);
    }

    @Test
    public void maintenanceShowsTheServersText() {
        StandIn.server().setMaintenance(true, "Planned works until 6pm.", "1.0");
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = view(splash, R.id.maintenanceText);

        // In maintenance the splash must show the server's text, hide its icon and start no
        // activity.
        waitUntil(() -> text.getVisibility() == View.VISIBLE);
        assertEquals("Planned works until 6pm.", text.getText().toString());
        assertEquals(View.GONE, view(splash, R.id.splash_icon).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Starts the launcher activity and opens the activity the splash routes to. */
    private static FragmentActivity launchTo(Class<? extends FragmentActivity> target) {
        // The splash is built only for its side effect of routing. waitForStart skips any other
        // starts and hands back the intent for the target, which is then built and returned.
        Robolectric.buildActivity(MainActivity.class).setup();
        return Robolectric.buildActivity(target, waitForStart(target)).setup().get();
    }

    private static Fragment waitForFragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // Matches on the resumed fragment, not merely on an attached one, so a fragment still
        // being replaced does not count.
        waitUntil(() -> type.isInstance(shownFragment(activity)));
        return shownFragment(activity);
    }

    private static Fragment shownFragment(FragmentActivity activity) {
        // If several fragments are resumed, the last one in the manager's list wins; null is
        // returned when none is resumed.
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) shown = fragment;
        }
        return shown;
    }

    private static void enter(Activity activity, int validationEditTextId, String text) {
        ((ValidationEditText) view(activity, validationEditTextId)).setText(text);
        idle();
    }

    /** Types into the PinArea's own input field. */
    private static void typePin(Activity activity, int pinAreaId, String pin) {
        // The input may sit at any depth inside the PinArea, so the depth-first search from
        // Screens is used.
        EditText input = find(view(activity, pinAreaId), EditText.class::isInstance);
        input.setText(pin);
        idle();
    }

    private static void press(Activity activity, int loadingButtonId) {
        LoadingButton button = view(activity, loadingButtonId);
        // The message names the button's resource entry, so a press on a disabled button fails
        // with a readable reason instead of clicking nothing.
        assertTrue("disabled: " + activity.getResources().getResourceEntryName(loadingButtonId), button.getButton().isEnabled());
        button.getButton().performClick();
        idle();
    }

    /** The view with this id in the screen shown now (a fragment on its way out may still be attached). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, int id) {
        // The shown fragment's view is searched first, and the whole activity only when the
        // fragment has no such view or there is none.
        Fragment shown = activity instanceof FragmentActivity ? shownFragment((FragmentActivity) activity) : null;
        View found = shown != null && shown.getView() != null ? shown.getView().findViewById(id) : null;
        return (T) (found != null ? found : activity.findViewById(id));
    }

    /** The text of the view with this id, in the fragment shown if it has one. */
    static String text(Activity activity, int id) {
        // This hides Screens.text, so calls in this class resolve the id through the shown
        // fragment rather than the whole activity.
        return ((TextView) view(activity, id)).getText().toString();
    }
}
