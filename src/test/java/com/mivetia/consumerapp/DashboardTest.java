/*
 * Robolectric tests that drive the dashboard and the screens it leads to against the StandIn
 * server, each starting from the session logIn sets up before it and from a DashboardActivity
 * built directly. The app's own launches are not followed automatically: a test catches the intent
 * with waitForStart, builds the target activity from it, and replays results with receiveResult
 * where the dashboard needs them. Checks read either the views or the JSON data the server
 * recorded. Some tests stop or restart the server mid-test so that calls fail or the session token
 * becomes unknown.
 */
package com.mivetia.consumerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivetia.consumerapp.ui.MainActivity;
import com.mivetia.consumerapp.ui.dashboard.DashboardActivity;
import com.mivetia.consumerapp.ui.dashboard.PaperlessBillingOption;
import com.mivetia.consumerapp.ui.login.LoginActivity;
import com.mivetia.consumerapp.ui.notification.NotificationActivity;
import com.mivetia.consumerapp.ui.settings.SettingsActivity;
import com.mivetia.consumerapp.ui.shared.components.AnimatedCheckbox;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.storage.SessionPreferences;

/** Dashboard, account switch, paperless billing, notifications, settings and session expiry against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends Screens {

    @Before
    public void loggedIn() {
        // Runs before every test, so each one begins with a session the server knows; the expiry
        // test undoes this by restarting the server.
        logIn();
    }

    @Test
    public void dashboardShowsTheCustomersAccountsAndBalance() {
        Activity dashboard = openDashboard();
        TextView balance = dashboard.findViewById(R.id.cbBalanceText);
        // The balance is filled asynchronously; asserting before the text is non-empty would read
        // the initial blank view.
        waitUntil(() -> balance.getText().length() > 0);

        assertEquals("Your account 3001234567", text(dashboard, R.id.accountSelectorAccountNumber));
        assertEquals("12 Rowan Street Salford, M5 4WT", text(dashboard, R.id.accountSelectorAddress));
        assertEquals("£84.20", balance.getText().toString());
        assertEquals("£42.10", text(dashboard, R.id.nextPaymentAmountText));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.detailsWrapper).getVisibility());
        // Compared with zero tolerance, so any alpha other than exactly 1 fails.
        assertEquals(1f, dashboard.findViewById(R.id.accountSelectorDropdown).getAlpha(), 0f);
    }

    @Test
    public void switchingAccountReloadsItsDetails() {
        Activity dashboard = openDashboard();
        waitUntil(() -> text(dashboard, R.id.nextPaymentAmountText).length() > 0);

        dashboard.findViewById(R.id.accountSelectorDropdown).performClick();
        // The account picker opens as a dialog, so its list is found by searching the latest
        // dialog's decor view for the first RecyclerView.
        RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class::isInstance);
        // Without a measure and layout pass the list has no bound view holders, and
        // findViewHolderForAdapterPosition(1) would return null.
        layOut(list);
        // Position 1 is the second account, which the assertions below expect to be 3007654321.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The new account's details load asynchronously, so the wait keys on the payment amount
        // changing to that account's value.
        waitUntil(() -> text(dashboard, R.id.nextPaymentAmountText).equals("£50.00"));

        assertEquals("Your account 3007654321", text(dashboard, R.id.accountSelectorAccountNumber));
        // The choice must also be persisted in SessionPreferences, not only shown on screen.
        assertEquals("3007654321", SessionPreferences.getInstance().getSelectedAccount().getAccountNumber());
        assertEquals(dashboard.getString(R.string.missed_direct_debit_amount_is), text(dashboard, R.id.nextPaymentStatusText));
    }

    @Test
    public void paperlessOptInReachesTheServer() {
        Activity dashboard = openDashboard();
        // No click is made here: opening the dashboard is enough for it to start the paperless
        // screen, and the same intent is passed back to receiveResult later.
        Intent request = waitForStart(PaperlessBillingOption.class);

        Activity paperless = Robolectric.buildActivity(PaperlessBillingOption.class, request).setup().get();
        paperless.<AnimatedCheckbox>findViewById(R.id.checkbox_consent).performClick();
        paperless.<LoadingButton>findViewById(R.id.confirmButton).getButton().performClick();
        waitUntil(paperless::isFinishing);

        // The screen must finish with result code 100, the same code replayed into the dashboard
        // below.
        assertEquals(100, shadowOf(paperless).getResultCode());
        JsonObject account = account("3001234567");
        assertEquals("E", account.get("billingPreference").getAsString());
        // last() reads the newest entry in paperlessChoices, so only the choice this test made is
        // checked.
        assertEquals("Y", last(data().getAsJsonArray("paperlessChoices")).get("billingPreference").getAsString());

        // Separately built activities do not exchange results here, so the result is delivered by
        // hand and idle() lets the dashboard act on it.
        shadowOf(dashboard).receiveResult(request, 100, new Intent());
        idle();
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.billMenuItem).isVisible());
    }

    @Test
    public void aFailedPaperlessChoiceLeavesItsButtonsUsable() {
        openDashboard();
        Activity paperless = Robolectric.buildActivity(PaperlessBillingOption.class, waitForStart(PaperlessBillingOption.class)).setup().get();
        // Stopping the server after the screen is built makes the confirm call fail rather than
        // the screen's setup.
        StandIn.server().stop();

        paperless.<AnimatedCheckbox>findViewById(R.id.checkbox_consent).performClick();
        LoadingButton confirm = paperless.findViewById(R.id.confirmButton);
        confirm.getButton().performClick();
        // Kept so the wait below can recognise the failure alert as a different dialog from
        // whatever was showing before the click.
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before); // the failure's alert
        assertTrue(confirm.getButton().isClickable());

        paperless.<LoadingButton>findViewById(R.id.declineButton).getButton().performClick();
        Dialog decline = ShadowDialog.getLatestDialog();
        // Declining asks for confirmation first; OK starts the decline call, which also fails with
        // the server stopped.
        click(decline, paperless.getString(R.string.button_ok));
        waitUntil(() -> ShadowDialog.getLatestDialog() != decline);
        // The ProgressBar is looked up in the decline dialog's view tree; its parent must be GONE
        // once the failed call has returned.
        View loading = find(decline.getWindow().getDecorView(), ProgressBar.class::isInstance);
        assertEquals(View.GONE, ((View) loading.getParent()).getVisibility());
    }

    @Test
    public void notificationsListNewestFirstAndAreMarkedRead() {
        Activity dashboard = openDashboard();
        // The badge view is checked for null first because it may not exist until the
        // notifications have loaded.
        waitUntil(() -> dashboard.findViewById(R.id.notificationBadge) != null && "1".equals(text(dashboard, R.id.notificationBadge)));
        ((View) dashboard.findViewById(R.id.notificationBadge).getParent()).performClick();

        // Tapping the badge's parent starts NotificationActivity, built here from the intent the
        // dashboard fired.
        Activity notifications = Robolectric.buildActivity(NotificationActivity.class, waitForStart(NotificationActivity.class)).setup().get();
        RecyclerView list = notifications.findViewById(R.id.notificationList);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3);
        layOut(list);
        // Position 0 must hold the newest notification, which checks the sort order.
        assertEquals("Your new bill for account 3001234567 is ready to view.",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_message)).getText().toString());

        // Marking notifications read happens on the server asynchronously, so allVisibleRead is
        // polled rather than checked once.
        waitUntil(DashboardTest::allVisibleRead);
    }

    @Test
    public void notificationsAlreadyLoadedStayShownWhenTheNextFetchFails() {
        // The first screen loads the list while the server is up; the second one, opened after the
        // server stops, must still show three items with the progress bar hidden.
        Activity first = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView loaded = first.findViewById(R.id.notificationList);
        waitUntil(() -> loaded.getVisibility() == View.VISIBLE);
        first.finish();
        StandIn.server().stop();

        Activity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.notificationList);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, again.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void settingsSaveAPreferenceAndLogOut() {
        Activity dashboard = openDashboard();
        waitUntil(() -> text(dashboard, R.id.nextPaymentAmountText).length() > 0);
        // clickMenuItem fires the toolbar item directly, without needing the menu laid out.
        shadowOf(dashboard).clickMenuItem(R.id.settingsMenuItem);

        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, waitForStart(SettingsActivity.class)).setup();
        Activity settings = screen.get();
        SwitchCompat payment = settings.findViewById(R.id.notify_payment);
        waitUntil(() -> settings.findViewById(R.id.settings_preference_container).getVisibility() == View.VISIBLE);
        assertEquals("Alice Morgan", text(settings, R.id.user_name_view));
        payment.performClick();
        screen.pause(); // leaving the screen saves the changed preference
        // The save reaches the server asynchronously, so the customer's stored preference is
        // polled until it turns true.
        waitUntil(() -> customer("10234567").getAsJsonObject("preferences").get("notifyPayment").getAsBoolean());
        // Saving also sends this device's ID as the customer's push token.
        assertEquals(SessionPreferences.getInstance().getDeviceId(), customer("10234567").get("pushToken").getAsString());

        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitUntil(() -> again.findViewById(R.id.settings_preference_container).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.settings_link_app_settings).performClick();
        Intent appSettings = shadowOf(again).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.getAction());
        // The intent must open this app's own details page, addressed by a package: URI.
        assertEquals("package:" + again.getPackageName(), appSettings.getDataString());
        again.findViewById(R.id.settings_logout).performClick();
        click(ShadowDialog.getLatestDialog(), again.getString(R.string.profile_log_out));
        waitForStart(LoginActivity.class);
        // Logging out drops the cached PIN but keeps the customer ID, so the device stays
        // registered.
        assertNull(SessionPreferences.getInstance().getLoginPinCache());
        assertEquals("10234567", SessionPreferences.getInstance().getCustomerId());
    }

    @Test
    public void anExpiredSessionOnTheDashboardLeadsBackToLogin() {
        // This must happen before the dashboard opens, so its first calls are already rejected.
        StandIn.start(); // a fresh stand-in no longer knows the session token
        Activity dashboard = openDashboard();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), dashboard.getString(R.string.dialog_session_prompt_button));

        // The session prompt restarts at MainActivity, which is built from its intent so it can
        // route on to LoginActivity.
        Intent restart = waitForStart(MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        waitForStart(LoginActivity.class);
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static Activity openDashboard() {
        // setup() runs the activity through create, start and resume so its views exist on return.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static void layOut(View view) {
        // Exact 1080 by 1920 specs give the list a fixed size, so it binds view holders for the
        // rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static JsonObject data() {
        return StandIn.server().data();
    }

    private static JsonObject last(com.google.gson.JsonArray array) {
        // An empty array makes the index -1 and the call throws instead of returning null.
        return array.get(array.size() - 1).getAsJsonObject();
    }

    /** Every notification already shown to the customer (not starting in the future) is read. */
    private static boolean allVisibleRead() {
        // The comparison below is textual on ISO-8601 strings, which is why now is formatted with
        // toString.
        String now = java.time.LocalDateTime.now().toString();
        for (JsonElement n : customer("10234567").getAsJsonArray("notifications")) {
            JsonObject o = n.getAsJsonObject();
            // A notification that has started (start at or before now) and is unread fails the
            // check; ones starting later are ignored.
            if (o.get("validityStart").getAsString().compareTo(now) <= 0 && !o.get("read").getAsBoolean()) return false;
        }
        return true;
    }
}
