package com.mivetia.consumerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivetia.consumerapp.ui.shared.activities.WebContentActivity;
import com.mivetia.consumerapp.ui.shared.components.PinArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.security2.ActionCounter;
import app.util.DialogFactory;
import app.util.PhoneNumberValidator;
import permissions.PermissionCallback;
import permissions.PermissionService;

/** Shared UI: dialogs, the PIN area, permissions, the web screen and the phone rules. */
@RunWith(RobolectricTestRunner.class)
public class SharedUiTest {

    private AppCompatActivity host;

    @Before
    public void host() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.Theme_App);
        host = controller.setup().get();
    }

    @Test
    public void anAlertShowsItsTitleAndItsButtonOpensTheContactPage() {
        DialogFactory.createAlert(host, "Payment failed", "Try later").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog, "Payment failed"));

        find(dialog.getWindow().getDecorView(), host.getString(R.string.dialog_alert_button)).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(host.getString(R.string.link_contact_us), opened.getDataString());
    }

    @Test
    public void theRatingPromptComesBackAfterNotNowAndNeverAfterDontAskAgain() {
        ActionCounter counter = ActionCounter.getInstance();
        DialogFactory.createOptionsDialog(host, d -> { }).show();
        Screens.click(ShadowDialog.getLatestDialog(), "Not now");
        assertTrue(counter.incrementAndCheckLimit(host));

        DialogFactory.createOptionsDialog(host, d -> { }).show();
        Screens.click(ShadowDialog.getLatestDialog(), "Don't ask again");
        assertFalse(counter.incrementAndCheckLimit(host));
    }

    @Test
    public void aPinAreaTakesTypedDigitsAndRejectsOneDigitSixTimes() {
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
        editText(pin).setText("777777");

        assertTrue(complete[0]);
        assertEquals("777777", pin.getPin());
        assertEquals(host.getString(R.string.pin_error_same_digits), pin.getErrorMessage(pin.getPin()));
        assertFalse(pin.isInvalidPin("739164"));
    }

    @Test
    public void aPermissionGrantReachesItsCallback() {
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
        int code = shadowOf(page).getLastRequestedPermission().requestCode;
        page.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(Arrays.asList(Manifest.permission.CAMERA), granted);
    }

    @Test
    public void theWebScreenLoadsItsPageAndHandsMailLinksToTheMailApp() {
        WebContentActivity page = privacyPage();
        WebView web = page.findViewById(R.id.web_content_view);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:privacy@mivetia.example"));
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:privacy@mivetia.example", mail.getDataString());
    }

    @Test
    public void phoneNumbersAreCheckedAfterNormalising() {
        assertTrue(PhoneNumberValidator.isValid("+44 7700 900123"));
        assertFalse(PhoneNumberValidator.isValid("0161 496 0000"));
        assertTrue(PhoneNumberValidator.validate("0161 496 0000"));
        assertFalse(PhoneNumberValidator.validate("12345"));
    }

    private WebContentActivity privacyPage() {
        WebContentActivity.showPrivacyPolicy(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
    }

    private static boolean shows(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        return Screens.find(view, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    private static EditText editText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        return null;
    }
}
