package com.mivetia.consumerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountSummary;
import com.mivetia.consumerapp.engine.data.dataobjects.PaymentPlan;
import com.mivetia.consumerapp.ui.shared.activities.WebContentActivity;
import com.mivetia.consumerapp.ui.shared.components.PinArea;
import com.mivetia.consumerapp.ui.shared.components.ValidationEditText;
import com.mivetia.consumerapp.ui.shared.components.parallax.ParallaxContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.security.ActionCounter;
import app.util.DialogFactory;
import app.util.PhoneNumberValidator;
import errors.ApiError;
import errors.ErrorType;
import permissions.PermissionCallback;
import permissions.PermissionService;

/** Shared UI: dialogs, the PIN area, permissions, the web screen and the phone rules. */
@RunWith(RobolectricTestRunner.class)
public class SharedUiTest {

    /**
     * The activity that every test attaches its views and dialogs to; it is replaced before each
     * test, so no test sees another's views.
     */
    private AppCompatActivity host;

    @Before
    public void host() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set on the unbuilt activity, because setup() runs onCreate, and the
        // content inflated there needs the app theme already in place.
        controller.get().setTheme(R.style.Theme_App);
        host = controller.setup().get();
    }

    @Test
    public void anAlertShowsItsTitleAndItsButtonOpensTheContactPage() {
        DialogFactory.createAlert(host, "Payment failed", "Try later").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog, "Payment failed"));

        // The button is found by its label resource rather than by id, and clicking it must start
        // an activity whose data string is the contact link resource.
        find(dialog.getWindow().getDecorView(), host.getString(R.string.dialog_alert_button)).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(host.getString(R.string.link_contact_us), opened.getDataString());
    }

    @Test
    public void theRatingPromptComesBackAfterNotNowAndNeverAfterDontAskAgain() {
        ActionCounter counter = ActionCounter.getInstance();
        // Both clicks use literal English labels, so the test depends on the default-locale
        // strings. incrementAndCheckLimit returning true after "Not now" means the prompt may be
        // shown again, and false after "Don't ask again" means it may not.
        DialogFactory.createOptionsDialog(host, d -> { }).show();
        Screens.click(ShadowDialog.getLatestDialog(), "Not now");
        assertTrue(counter.incrementAndCheckLimit(host));

        DialogFactory.createOptionsDialog(host, d -> { }).show();
        Screens.click(ShadowDialog.getLatestDialog(), "Don't ask again");
        assertFalse(counter.incrementAndCheckLimit(host));
    }

    @Test
    public void aPinAreaTakesTypedDigitsAndRejectsOneDigitSixTimes() {
        // Built with null attributes, so the PinArea runs on its defaults only.
        PinArea pin = new PinArea(host, null);
        boolean[] complete = {false};
        pin.setListener(new PinArea.PinListener() {
            @Override
            public void onPinChanged(String value) {
            }

            @Override
            public void onPinComplete() {
                complete[0] = true;
            }
        });
        // No looper run comes between this line and the assertions, so the listener must already
        // have received onPinComplete when setText returns.
        editText(pin).setText("777777");

        assertTrue(complete[0]);
        assertEquals("777777", pin.getPin());
        // Six identical digits must produce the same-digits message. A mixed six-digit PIN must
        // not count as invalid.
        assertEquals(host.getString(R.string.pin_error_same_digits), pin.getErrorMessage(pin.getPin()));
        assertFalse(pin.isInvalidPin("739164"));
    }

    @Test
    public void aPermissionGrantReachesItsCallback() {
        // The web page is built first so that a resumed activity exists, from which the permission
        // can be requested.
        WebContentActivity page = privacyPage();
        List<String> granted = new ArrayList<>();
        PermissionService.getInstance().request(Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                granted.add(permission);
            }

            @Override
            public void onDenied(String permission) {
            }
        });
        // The request code is read back from the page's shadow rather than hard-coded, so the
        // result goes to whatever code the service chose.
        int code = shadowOf(page).getLastRequestedPermission().requestCode;
        page.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(Arrays.asList(Manifest.permission.CAMERA), granted);
    }

    @Test
    public void theWebScreenLoadsItsPageAndHandsMailLinksToTheMailApp() {
        WebContentActivity page = privacyPage();
        WebView web = page.findViewById(R.id.web_content_view);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());

        // A true return means the WebView itself does not load the mailto link; the page must
        // instead start an ACTION_SENDTO intent carrying the same URI.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:privacy@mivetia.example"));
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:privacy@mivetia.example", mail.getDataString());
    }

    @Test
    public void phoneNumbersAreCheckedAfterNormalising() {
        // The spaced international mobile number must pass once normalised. The landline passes as
        // a number but not as a mobile, and five digits fail both checks.
        assertTrue(PhoneNumberValidator.isValidMobile("+44 7700 900123"));
        assertFalse(PhoneNumberValidator.isValidMobile("0161 496 0000"));
        assertTrue(PhoneNumberValidator.isValidNumber("0161 496 0000"));
        assertFalse(PhoneNumberValidator.isValidNumber("12345"));
    }

    @Test
    public void anErrorWithoutAContextShowsTheDefaultErrorOnTheResumedScreen() {
        WebContentActivity page = privacyPage();
        // With a null context the alert must still reach a window; the web page, built last, is
        // where the default error title is expected.
        DialogFactory.createAlertFromProvider(null, new ApiError(ErrorType.ServerError, 500)).show();
        assertTrue(shows(ShadowDialog.getLatestDialog(), page.getString(R.string.dialog_error_title)));
    }

    @Test
    public void aManagerListenerMayLeaveWhileTheDataIsInvalidated() {
        DataManager manager = DataManager.getManager();
        List<String> told = new ArrayList<>();
        manager.addDataManagerListener(new DataManager.DataManagerListener() {
            @Override
            public void onDataInvalidated() {
                told.add("leaving");
                // The listener removes itself during invalidate(). The second listener must still
                // be told, and in order, so the dispatch must survive a change to the list in the
                // middle of its iteration.
                manager.removeDataManagerListener(this);
            }
        });
        manager.addDataManagerListener(() -> told.add("staying"));
        manager.invalidate();

        assertEquals(Arrays.asList("leaving", "staying"), told);
    }

    @Test
    public void twoSummariesOfOneAccountAreOneSetEntry() {
        Set<AccountSummary> accounts = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Two distinct objects that share only an account number must collapse into one set
            // entry, so equals and hashCode depend on that number.
            AccountSummary summary = new AccountSummary();
            summary.setAccountNumber("3001234567");
            accounts.add(summary);
        }
        assertEquals(1, accounts.size());
    }

    @Test
    public void theDirectDebitPromotionIsHiddenFromDirectDebitPlans() {
        // Direct-debit plans must not see the promotion; the other plan constant must.
        assertFalse(PaymentPlan.shouldShowPromotion(PaymentPlan.DD));
        assertTrue(PaymentPlan.shouldShowPromotion(PaymentPlan.CA));
    }

    @Test
    public void aLaidOutParallaxTitleCanBeCleared() {
        ParallaxContainer container = new ParallaxContainer(host, null);
        container.setTitle("Pay a bill");
        host.setContentView(container);
        // The first idle lays out the container with a title. The test has no assertion and passes
        // as long as clearing the title after layout throws nothing.
        shadowOf(Looper.getMainLooper()).idle();

        container.setTitle(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aShakenPinAreaReturnsToItsPlace() {
        FrameLayout frame = new FrameLayout(host);
        // With 100 px of left padding, the PinArea rests at x = 100. After 500 ms of looper clock
        // the shake must have ended, with x back at 100 within 0.01.
        frame.setPadding(100, 0, 0, 0);
        PinArea pin = new PinArea(host, null);
        frame.addView(pin);
        host.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();

        pin.shakeAndVibrate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(100f, pin.getX(), 0.01f);
    }

    @Test
    public void anEmailFieldIsATextField() {
        ValidationEditText field = new ValidationEditText(host, null);
        // The type passed as 4 must leave the inner EditText with both the text class and the
        // email-address variation set. The full bit mask is compared, so any extra flag fails the
        // test.
        field.setType(4);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, ((EditText) Screens.find(field, EditText.class::isInstance)).getInputType());
    }

    private WebContentActivity privacyPage() {
        // showPrivacyPolicy only records a start on the host. The page is then built from that
        // same intent, so it gets the extras the app put there.
        WebContentActivity.showPrivacyPolicy(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
    }

    private static boolean shows(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        // Unlike Screens.withText, this also requires the view to be shown and compares plain
        // strings, so hidden views in a dialog never match.
        return Screens.find(view, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    private static EditText editText(ViewGroup group) {
        // Only direct children are searched; if none is an EditText this returns null, and the
        // caller fails on its first use.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        return null;
    }
}
