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
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountSummary;
import com.mivetia.consumerapp.engine.data.simpleobjects.Address;
import com.mivetia.consumerapp.ui.shared.activities.WebContentActivity;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.PinArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.accounts.adapter.AccountSummaryAdapter;
import app.util.DialogBuilder;
import app.util.DialogFactory;
import app.util.PhoneNumberValidator;
import dialog.AccountPickerDialog;
import permissions.PermissionCallback;
import permissions.PermissionService;

/** Shared UI: dialogs, components, permissions, adapters and the web screen. */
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
    public void theSessionPromptRefreshesOnceConfirmed() {
        boolean[] refreshed = {false};
        Dialog prompt = DialogFactory.createConfirmDialog(host, () -> refreshed[0] = true);
        prompt.show();
        assertTrue(shows(prompt, host.getString(R.string.dialog_session_prompt_message)));

        find(prompt.getWindow().getDecorView(), host.getString(R.string.dialog_session_prompt_button)).performClick();
        assertTrue(refreshed[0]);
        assertFalse(prompt.isShowing());
    }

    @Test
    public void rebuildingALiveDialogSwapsItsContent() {
        Dialog dialog = new DialogBuilder(host).setTitleAndMessage("Sending", "Please wait").build();
        dialog.show();
        new DialogBuilder((ui.dialog.DialogHandle) dialog).setTitleAndMessage("Thank you", "Reading sent").build();

        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog, "Thank you"));
        assertFalse(shows(dialog, "Sending"));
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
    public void aLoadingButtonReadsItsLabelFromXml() {
        LoadingButton button = new LoadingButton(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonKind, "2")
                .addAttribute(R.attr.buttonLabel, "Send reading")
                .build());
        assertEquals("Send reading", button.getButton().getText().toString());
    }

    @Test
    public void theAccountPickerReportsTheTappedAccount() {
        List<AccountSummary> accounts = Arrays.asList(account("111", "1 High Street"), account("222", "2 Low Road"));
        List<AccountSummary> picked = new ArrayList<>();
        AccountPickerDialog picker = new AccountPickerDialog(host, new AccountSummaryAdapter(accounts, 1, picked::add));
        picker.show();
        ShadowLooper.idleMainLooper();

        RecyclerView list = findList(picker.getWindow().getDecorView());
        View first = list.getChildAt(0);
        assertEquals("1 High Street", ((TextView) first.findViewById(R.id.selectable_item_subtitle)).getText().toString());
        first.performClick();
        assertEquals(Arrays.asList(accounts.get(0)), picked);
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

    private static AccountSummary account(String number, String line1) {
        AccountSummary account = new AccountSummary();
        account.setAccountNumber(number);
        account.setAddress(new Gson().fromJson("{\"line1\":\"" + line1 + "\"}", Address.class));
        return account;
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

    private static RecyclerView findList(View view) {
        return Screens.find(view, RecyclerView.class::isInstance);
    }
}
