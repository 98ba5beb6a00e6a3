/*
 * Robolectric tests that walk the leak report through BriroRoActivity from its entry, via location
 * search, photo, details, leak type and duration, to the summary, then check what the StandIn
 * server stored or which dialog the app showed. A shadow answers Geocoder's name lookup with a
 * place the test chooses, and because started services do not run by themselves, the test runs
 * GeocodeIntentService itself on the intent the app issued. BriroRoState is a singleton holding
 * the report in progress; it is reset before each test, and search reads it to know when a lookup
 * has landed. The current step is always the fragment in briroRoAppContent, and view lookups go
 * through it.
 */
package com.mivetia.consumerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.briroro.BriroRoAdditionalInfoFragment;
import app.briroro.BriroRoConfirmationFragment;
import app.briroro.BriroRoDurationFragment;
import app.briroro.BriroRoFlowFragment;
import app.briroro.BriroRoLocationFragment;
import app.briroro.BriroRoPhotoFragment;
import app.briroro.BriroRoSummaryFragment;
import app.report.leak.BriroRoState;
import app.report.leak.LeakType;
import app.util.BrowserLauncher;
import dialog.ConfirmDialogFragment;
import dialog.SelectionDialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivetia.consumerapp.engine.geocode.GeocodeIntentService;
import com.mivetia.consumerapp.ui.briroro.BriroRoActivity;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The leak report (job 22), from the entry through search, the steps and the summary to the
 * stand-in. Google Maps has no Play services here, so the map stays empty and the search box picks
 * the place. Geocoding runs in the app's GeocodeIntentService, handed the intent the app started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LeakReportTest.GeocoderStandIn.class)
public class LeakReportTest extends Screens {

    /**
     * The geocoding backend: the platform Geocoder answers every name lookup with {@link #place}.
     * (Robolectric's own ShadowGeocoder keeps its answers per Geocoder instance, which the service
     * creates itself, and on SDK 35 does not cover the blocking name lookup the service calls.)
     */
    @Implements(Geocoder.class)
    public static class GeocoderStandIn {
        /**
         * Static because Robolectric makes a shadow for each Geocoder the service creates, and
         * every one of them must see the value the test set; null means the lookup finds nothing.
         */
        static Address place;

        /**
         * Replaces the platform's blocking lookup; the name and maxResults are ignored, so any
         * query yields at most the one stored place.
         */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // An empty list, not null, is returned when no place is set.
            return place == null ? new ArrayList<>() : Collections.singletonList(place);
        }
    }

    @Before
    public void freshReport() {
        // The singleton outlives activities, so without this reset a report from an earlier test
        // would carry into the next one.
        BriroRoState.getInstance().resetInstance();
    }

    @Test
    public void reportFilledFromSearchToSummaryReachesTheServer() {
        BriroRoActivity activity = reachSummary(place("1 Station Road, Manchester M1 1AA", 53.4808, -2.2426));
        fillContact(activity);
        // Toggling this makes the stored report's keepMeUpToDate "true".
        view(activity, R.id.summary_keep_up_to_date_toggle).performClick();
        submit(activity);

        // Reaching the confirmation step is the sign that the submit succeeded.
        waitUntil(() -> current(activity) instanceof BriroRoConfirmationFragment);
        JsonObject report = onlyReport();
        // Coordinates are compared as strings, so the server must store exactly the digits the
        // search place carried.
        assertEquals("53.4808", report.get("lat").getAsString());
        assertEquals("-2.2426", report.get("lon").getAsString());
        assertEquals("1 Station Road, Manchester M1 1AA", report.get("address").getAsString());
        assertEquals("SteadyFlow", report.get("leakType").getAsString());
        assertEquals("Days", report.get("leakDuration").getAsString());
        assertEquals("Water coming up through the pavement", report.get("details").getAsString());
        assertEquals("Ann Example", report.get("name").getAsString());
        assertEquals("ann@example.com", report.get("email").getAsString());
        assertEquals("07700900123", report.get("phoneNumber").getAsString());
        assertEquals("true", report.get("keepMeUpToDate").getAsString());
        // Once the report is confirmed the activity's toolbar must be hidden.
        assertEquals(View.GONE, activity.getToolbar().getVisibility());
    }

    @Test
    public void locationEditedFromTheSummaryReturnsToTheSummary() {
        BriroRoActivity activity = reachSummary(place("1 Station Road, Manchester M1 1AA", 53.4808, -2.2426));

        // Editing from the summary reopens the location step; the wait also needs its view, since
        // search types into it.
        view(activity, R.id.summary_button_location).performClick();
        waitUntil(() -> current(activity) instanceof BriroRoLocationFragment && current(activity).getView() != null);
        search(activity, place("2 Canal Street, Manchester M1 3HE", 53.4776, -2.2353));
        view(activity, R.id.location_confirm_button).performClick();

        waitUntil(() -> current(activity) instanceof BriroRoSummaryFragment && current(activity).getView() != null);
        // The summary title shows the new place's first address line, and the state holds its
        // exact latitude.
        assertEquals("2 Canal Street, Manchester M1 3HE", ((TextView) view(activity, R.id.summary_text_title)).getText().toString());
        assertEquals(53.4776, BriroRoState.getInstance().getLocation().getLatLng().latitude, 0);
    }

    @Test
    public void locateWithNoFixBeforeTheMapHasLoadedKeepsTheStep() {
        // With the permission granted the step tries the last known location, and the shadowed
        // device has none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BriroRoActivity activity = start(); // the step centres on the last known fix: there is none
        // Tapping with no fix and no loaded map must not leave the step; idle() lets any
        // navigation it queued run before the check.
        view(activity, R.id.report_leak_address_container).performClick();
        idle();
        assertTrue(current(activity) instanceof BriroRoLocationFragment);
    }

    @Test
    public void incompleteLocationIsRefusedWithItsDialog() {
        BriroRoActivity activity = start();
        // A place with coordinates but no address line, which the step must refuse.
        Address noAddress = new Address(Locale.UK);
        noAddress.setLatitude(53.4808);
        noAddress.setLongitude(-2.2426);
        search(activity, noAddress);

        view(activity, R.id.report_leak_next_button).performClick();

        Fragment location = current(activity);
        // The dialog belongs to the location fragment's child manager under
        // ConfirmDialogFragment.TAG; the test waits first for the fragment, then for its dialog to
        // show.
        waitUntil(() -> location.getChildFragmentManager().findFragmentByTag(ConfirmDialogFragment.TAG) != null);
        DialogFragment dialog = (DialogFragment) location.getChildFragmentManager().findFragmentByTag(ConfirmDialogFragment.TAG);
        waitUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertTrue(hasText(dialog.getDialog().getWindow().getDecorView(), activity.getString(R.string.leak_location_required_message)));
        assertTrue(current(activity) instanceof BriroRoLocationFragment);
    }

    @Test
    public void failedSubmitOffersRetry() {
        BriroRoActivity activity = reachSummary(place("1 Station Road, Manchester M1 1AA", 53.4808, -2.2426));
        fillContact(activity);
        // Stopped after the contact details are typed, so only the submit call fails.
        StandIn.server().stop();
        submit(activity);

        Fragment summary = current(activity);
        // The failure dialog is found by SelectionDialogFragment's simple class name, which serves
        // as its tag.
        String tag = SelectionDialogFragment.class.getSimpleName();
        waitUntil(() -> summary.getChildFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) summary.getChildFragmentManager().findFragmentByTag(tag);
        waitUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        View dialogView = dialog.getDialog().getWindow().getDecorView();
        assertTrue(hasText(dialogView, activity.getString(R.string.leak_submit_failed_message)));
        // The report stays unsubmitted after the failure, which is what lets the retry send it.
        assertFalse(BriroRoState.getInstance().isSubmitted());

        // Restarting the server before the retry lets the second attempt succeed.
        StandIn.start();
        withText(dialogView, activity.getString(R.string.leak_submit_retry)).performClick();
        waitUntil(() -> current(activity) instanceof BriroRoConfirmationFragment);
        // onlyReport insists on a single stored report, so the failed attempt must have stored
        // nothing.
        assertEquals("Ann Example", onlyReport().get("name").getAsString());
    }

    // ---- through the screens ------------------------------------------------------------------

    /** The dashboard's leak banner entry (BrowserLauncher.openBriroRo), from a plain host screen. */
    private static BriroRoActivity start() {
        // A bare Activity is enough as the host, since openBriroRo only needs something to start
        // the next screen from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserLauncher.openBriroRo(host);
        // The started intent is taken from the host's shadow and built into the real
        // BriroRoActivity.
        Intent started = shadowOf(host).getNextStartedActivity();
        BriroRoActivity activity = Robolectric.buildActivity(BriroRoActivity.class, started).setup().get();
        waitUntil(() -> current(activity) instanceof BriroRoLocationFragment);
        return activity;
    }

    private static BriroRoActivity reachSummary(Address place) {
        BriroRoActivity activity = start();
        search(activity, place);
        view(activity, R.id.report_leak_next_button).performClick();
        // Each step's button is tapped and the test waits for the next fragment before touching
        // its views.
        waitUntil(() -> current(activity) instanceof BriroRoPhotoFragment);
        view(activity, R.id.photo_skip_button).performClick();
        waitUntil(() -> current(activity) instanceof BriroRoAdditionalInfoFragment);
        ((EditText) view(activity, R.id.info_edit_text)).setText("Water coming up through the pavement");
        view(activity, R.id.additional_info_submit_button).performClick();
        waitUntil(() -> current(activity) instanceof BriroRoFlowFragment);
        RecyclerView types = (RecyclerView) view(activity, R.id.flow_list);
        // Rows follow LeakType's ordinal order, so the SteadyFlow row sits at that enum's ordinal;
        // the wait lasts until that row is bound.
        waitUntil(() -> types.findViewHolderForAdapterPosition(LeakType.SteadyFlow.ordinal()) != null);
        types.findViewHolderForAdapterPosition(LeakType.SteadyFlow.ordinal()).itemView.performClick();
        view(activity, R.id.report_leak_submit_button).performClick();
        waitUntil(() -> current(activity) instanceof BriroRoDurationFragment);
        // Choosing the days answer is what makes the stored leakDuration "Days".
        view(activity, R.id.button_report_leak_duration_days).performClick();
        view(activity, R.id.report_leak_submit_button).performClick();
        waitUntil(() -> current(activity) instanceof BriroRoSummaryFragment);
        return activity;
    }

    /**
     * Types into the search box; after its pause the app starts GeocodeIntentService, which runs
     * here on the intent it was started with, and the answer comes back to the screen.
     */
    private static void search(BriroRoActivity activity, Address place) {
        // Set before typing, so the lookup the service makes returns this place.
        GeocoderStandIn.place = place;
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so the next started service can only be the one this search triggers, not one
        // left over from an earlier search.
        shadowOf(app).clearStartedServices();
        ((EditText) view(activity, R.id.searchEditText)).setText("Manchester");
        // The app starts the service only after its typing pause, hence the wait; the typed text
        // does not matter because the shadow ignores it.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(GeocodeIntentService.class.getName(), request.getComponent().getClassName());
        // Runs the service's lifecycle by hand on the app's own intent: create, handle the intent,
        // destroy.
        Robolectric.buildIntentService(GeocodeIntentService.class, request).create().handleIntent().destroy();
        // Exact double equality works because the latitude travels unchanged from the place into
        // the state.
        waitUntil(() -> BriroRoState.getInstance().getLocation() != null
                && BriroRoState.getInstance().getLocation().getLatLng().latitude == place.getLatitude());
    }

    private static void fillContact(BriroRoActivity activity) {
        type(activity, R.id.summary_name_input, "Ann Example");
        type(activity, R.id.summary_email_input, "ann@example.com");
        type(activity, R.id.summary_phone_input, "07700900123");
    }

    private static void submit(BriroRoActivity activity) {
        LoadingButton submit = (LoadingButton) view(activity, R.id.summary_button_submit);
        // Fails early if the summary has not enabled its submit button.
        assertTrue(submit.getButton().isEnabled());
        submit.getButton().performClick();
    }

    /**
     * Each contact field is a compound view; its EditText is found inside it by
     * form_input_edit_text.
     */
    private static void type(BriroRoActivity activity, int inputId, String text) {
        ((EditText) view(activity, inputId).findViewById(R.id.form_input_edit_text)).setText(text);
    }

    private static JsonObject onlyReport() {
        JsonArray reports = StandIn.server().data().getAsJsonArray("leakReports");
        // More than one stored report would mean the app submitted twice.
        assertEquals(1, reports.size());
        return reports.get(0).getAsJsonObject();
    }

    private static Address place(String line, double latitude, double longitude) {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    private static Fragment current(BriroRoActivity activity) {
        // Returns null before the first step is added, which is why callers wait on instanceof
        // checks.
        return activity.getSupportFragmentManager().findFragmentById(R.id.briroRoAppContent);
    }

    private static View view(BriroRoActivity activity, int id) {
        // requireView throws while the step has no view yet, so callers wait for the step and its
        // view before calling this.
        return current(activity).requireView().findViewById(id);
    }

    private static boolean hasText(View root, String text) {
        return withText(root, text) != null;
    }
}
