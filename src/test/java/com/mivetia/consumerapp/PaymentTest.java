/*
 * Drives the pay-bill, card-payment, statement-history and PDF-bill screens end to end in
 * Robolectric, against the server reached through StandIn.server(). Each test first calls logIn
 * with an account number; it signs in and stores that account's AccountSummary in
 * SessionPreferences, so the screens built afterwards work on that account. Tests edit the
 * server's JSON data while holding a lock on that data object, build activities with Robolectric,
 * and follow started Intents to the next screen. payFullBalance and submitCardForm chain Pay Bill,
 * the card-payment WebView and a direct HTTP form post. Expected list contents are rebuilt from
 * the server data by serverStatements and compared with the rows the RecyclerView lays out.
 */
package com.mivetia.consumerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivetia.consumerapp.engine.data.DataListener;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountSummary;
import com.mivetia.consumerapp.engine.data.dataobjects.Customer;
import com.mivetia.consumerapp.ui.dashboard.DashboardActivity;
import com.mivetia.consumerapp.ui.paybill.MaintenancePageActivity;
import com.mivetia.consumerapp.ui.paybill.MakePaymentActivity;
import com.mivetia.consumerapp.ui.paybill.PayBillActivity;
import com.mivetia.consumerapp.ui.paymenthistory.PaymentHistoryActivity;
import com.mivetia.consumerapp.ui.shared.activities.PdfViewerActivity;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.billing.ui.StatementFilterSheet;
import app.meterreading.DatePickerFragment;
import app.storage.SessionPreferences;

/** Jobs 17–20: pay a bill, card payment, payment history and its filter, PDF bills. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends Screens {

    @Test
    public void payBillOpensThePaymentPageWithTheServersData() {
        logIn("3001234567");
        MakePaymentActivity payment = payFullBalance();

        WebView web = payment.findViewById(R.id.web_payment);
        // lastPayment reads the newest entry in the server's payments array, the one
        // payFullBalance just created; the WebView must load the payment page addressed by that
        // entry's encryptedData, so the app has to pass the server's value on unchanged.
        JsonObject request = lastPayment();
        assertEquals("3001234567", request.get("accountNumber").getAsString());
        // 84.2 is the £84.20 full balance that payFullBalance checks; the delta absorbs double
        // rounding.
        assertEquals(84.2, request.get("amount").getAsDouble(), 0.001);
        assertEquals(StandIn.server().baseUrl() + "payment-page/?id=" + request.get("encryptedData").getAsString(),
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anOtherAmountTakesTwoDecimalsAndBelowTwoPenceIsRefusedWithTheWarning() {
        logIn("3001234567");
        PayBillActivity payBill = Robolectric.buildActivity(PayBillActivity.class).setup().get();
        waitFor(() -> payBill.findViewById(R.id.payment_content).getVisibility() == View.VISIBLE);
        payBill.findViewById(R.id.payment_amount_custom_radio).performClick();
        EditText amount = payBill.findViewById(R.id.payment_amount_custom);
        View warning = payBill.findViewById(R.id.price_warning);
        // LoadingButton wraps the real button, and the enabled state is read from that inner view.
        View pay = ((LoadingButton) payBill.findViewById(R.id.proceed_payment_button)).getButton();

        // 0.01 is below the two-pence minimum, so the warning shows and paying is blocked; 0.02 is
        // the smallest amount that clears both.
        amount.setText("0.01");
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertFalse(pay.isEnabled());
        amount.setText("0.02");
        assertEquals(View.GONE, warning.getVisibility());
        assertTrue(pay.isEnabled());

        // The filter checks the text as it would stand after each insertion, wherever it is typed.
        amount.setText("12");
        amount.append("a");
        amount.append(".505");
        amount.append(".5");
        amount.append("0");
        amount.getText().insert(0, "1");
        // However each insertion is handled, the text must end as 112.50: the letter is refused,
        // no third decimal or second point survives, and a digit inserted at the front is still
        // accepted.
        assertEquals("112.50", amount.getText().toString());
    }

    @Test
    public void payBillMaintenanceOpensTheMaintenancePageWithTheServersText() {
        logIn("3001234567");
        // Server data is changed only while holding a lock on the data object, the same lock the
        // helpers below take when reading it; the key names must match the server's keys exactly,
        // including their casing.
        synchronized (StandIn.server().data()) {
            JsonObject maintenance = StandIn.server().data().getAsJsonObject("payBillMaintenance");
            maintenance.addProperty("payBillhasMaintenanceForAndroid", true);
            maintenance.addProperty("textDisplayedOnAndroid", "Card payments are back at 6pm.");
        }
        PayBillActivity payBill = Robolectric.buildActivity(PayBillActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first started Intent as soon as it
        // appears; Pay Bill must both start the maintenance page and finish itself.
        waitFor(() -> (next[0] = shadowOf(payBill).getNextStartedActivity()) != null);
        assertEquals(MaintenancePageActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(payBill.isFinishing());
        // The maintenance screen is built from the captured Intent, the way the system would
        // launch it.
        MaintenancePageActivity page = Robolectric.buildActivity(MaintenancePageActivity.class, next[0]).setup().get();
        assertEquals("Card payments are back at 6pm.", ((TextView) page.findViewById(R.id.maintenance_messgae)).getText().toString());
    }

    @Test
    public void anExpiredSessionOnPayBillPromptsToSignInAgain() {
        logIn("3001234567");
        StandIn.start(); // back from its seed: the session token is no longer known
        PayBillActivity payBill = Robolectric.buildActivity(PayBillActivity.class).setup().get();
        // Only the latest dialog is inspected, so another dialog shown over the session prompt
        // would make this check fail.
        waitFor(() -> shows(ShadowDialog.getLatestDialog(), payBill.getString(R.string.dialog_session_prompt_message)));
    }

    @Test
    public void aDeclinedPaymentShowsTheFailureAndAnAcceptedOneTheReceipt() throws Exception {
        logIn("3001234567");
        MakePaymentActivity declined = payFullBalance();
        // While the server is not accepting payments, the form post redirects to the failure URL;
        // setPaymentsAccepted(true) below switches it to the receipt URL.
        String failure = submitCardForm(declined);
        assertTrue(failure, failure.startsWith(StandIn.server().baseUrl() + "CybersourcePayment/Failure/"));
        WebView web = declined.findViewById(R.id.web_payment);
        // The redirect URL is passed straight to the WebView's client, as following the redirect
        // would; true means the app handles the URL itself and shows its own dialog instead of
        // loading it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, failure));
        assertTrue(shows(ShadowDialog.getLatestDialog(), declined.getString(R.string.payment_failure_title)));
        // The decline must also be written to the server's paymentLogs, which may happen after the
        // dialog appears, so the test waits for it.
        waitFor(() -> logged("Decline url"));

        StandIn.server().setPaymentsAccepted(true);
        MakePaymentActivity accepted = payFullBalance();
        String receipt = submitCardForm(accepted);
        // The receipt URL ends with the new payment's ref, which the success message repeats after
        // the formatted amount.
        String ref = lastPayment().get("ref").getAsString();
        assertEquals(StandIn.server().baseUrl() + "CybersourcePayment/Receipt/" + ref, receipt);
        web = accepted.findViewById(R.id.web_payment);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, receipt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog, accepted.getString(R.string.payment_success_title)));
        assertTrue(shows(dialog, accepted.getString(R.string.payment_success_message, "£84.20", ref)));
    }

    @Test
    public void theHistoryListsTheServersStatementsAndATypeFilterNarrowsThem() {
        logIn("3001234567");
        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.payment_history_statement_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The unfiltered list must equal every statement the server holds for the account, newest
        // first, by type label.
        assertEquals(serverStatements("3001234567", null), rowTypes(list));

        StatementFilterSheet sheet = openFilter(history);
        sheet.getView().findViewById(R.id.filter_payment_radio).performClick();
        sheet.getView().findViewById(R.id.filter_apply_button).performClick();

        List<String> payments = serverStatements("3001234567", "PA");
        // Waiting for the exact filtered count stops the comparison from running against the list
        // before the filtered reload arrives.
        waitFor(() -> list.getAdapter().getItemCount() == payments.size());
        assertEquals(payments, rowTypes(list));
    }

    @Test
    public void theFilterSheetSurvivesARotationAndTakesADatePickAfterIt() {
        logIn("3001234567");
        ActivityController<PaymentHistoryActivity> screen = Robolectric.buildActivity(PaymentHistoryActivity.class).setup();
        StatementFilterSheet sheet = openFilter(screen.get());
        sheet.getView().findViewById(R.id.filter_payment_radio).performClick();
        sheet.getView().findViewById(R.id.filter_start_date_row).performClick(); // its date picker is open too
        // Idling the main looper runs the pending fragment transactions for the sheet and its date
        // picker before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity, so the sheet is looked up again by tag; the
        // old instance belonged to the destroyed activity.
        PaymentHistoryActivity history = screen.recreate().get();
        sheet = (StatementFilterSheet) history.getSupportFragmentManager().findFragmentByTag("Payment Filter Bottom Sheet");
        assertTrue(((RadioButton) sheet.getView().findViewById(R.id.filter_payment_radio)).isChecked());
        Calendar today = Calendar.getInstance();
        // A date picked after the rotation must still reach the restored sheet, which shows it as
        // dd.MM.yyyy.
        pickDate(history, sheet.getView().findViewById(R.id.filter_start_date_row), today);
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(today.getTime()),
                ((TextView) sheet.getView().findViewById(R.id.filter_start_date_text)).getText().toString());
    }

    @Test
    public void billsOnlyModeFromTheBillIconListsOnlyBillsWithoutAFilter() {
        logIn("3001234567");
        // The viewBill extra set to viewBills switches the history to bills only: only BI
        // statements appear and the filter button is hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentHistoryActivity.class).putExtra("viewBill", "viewBills");
        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class, intent).setup().get();
        RecyclerView list = history.findViewById(R.id.payment_history_statement_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(serverStatements("3001234567", "BI"), rowTypes(list));
        assertEquals(View.GONE, history.findViewById(R.id.payment_history_filter_button).getVisibility());
    }

    @Test
    public void aDateRangeWithStartAfterEndIsRefusedWithItsMessage() {
        logIn("3001234567");
        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.payment_history_statement_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        int rows = list.getAdapter().getItemCount();

        StatementFilterSheet sheet = openFilter(history);
        Calendar today = Calendar.getInstance();
        Calendar lastWeek = Calendar.getInstance();
        // The start date is today and the end date is seven days earlier, so the range is
        // inverted.
        lastWeek.add(Calendar.DAY_OF_MONTH, -7);
        pickDate(history, sheet.getView().findViewById(R.id.filter_start_date_row), today);
        pickDate(history, sheet.getView().findViewById(R.id.filter_end_date_row), lastWeek);
        sheet.getView().findViewById(R.id.filter_apply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView error = sheet.getView().findViewById(R.id.filter_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(history.getString(R.string.filter_error_range), error.getText().toString());
        // The sheet stays open and the list keeps its earlier row count, so the refused range
        // leaves the list as it was.
        assertTrue(sheet.isAdded());
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void aPdfBillDownloadsAndOpens() throws Exception {
        // the customer's paperless account (billing preference "E") offers its bills as PDFs
        logIn("3007654321");
        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.payment_history_statement_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Finds the first row labelled as a bill; rowTypes lays out every position to read the
        // labels.
        int bill = rowTypes(list).indexOf(history.getString(R.string.statement_type_bill));
        View download = row(list, bill).findViewById(R.id.statement_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();

        Intent[] viewer = new Intent[1];
        waitFor(() -> (viewer[0] = shadowOf(history).getNextStartedActivity()) != null);
        assertEquals(PdfViewerActivity.class.getName(), viewer[0].getComponent().getClassName());
        // The PDF is expected under a fixed file name in the app's external Documents folder, and
        // the viewer must receive its absolute path in the file extra.
        File pdf = new File(history.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "DownloadBill-D300765432101.pdf");
        assertEquals(pdf.getAbsolutePath(), viewer[0].getStringExtra("file"));
        // ISO-8859-1 maps each byte to exactly one char, so the %PDF header check works on binary
        // content.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void theServersFollowUpFlagsOfferAddAnAccountPayABillAndGetHelp() {
        logIn("3001234567");
        JsonObject account = account("3001234567");
        synchronized (StandIn.server().data()) {
            // The account object is held from before and changed under the data lock, so the next
            // responses reflect it; a closed account makes the dashboard's action button offer
            // adding an account.
            account.addProperty("closed", true);
        }
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitUntil(() -> text(dashboard, R.id.actionButton).equals(dashboard.getString(R.string.button_add_account)));

        synchronized (StandIn.server().data()) {
            account.addProperty("closed", false);
            // With the account reopened but payment required and card payments blocked, the
            // history's retry button must offer Pay Bill, and Pay Bill itself must offer Help.
            account.addProperty("paymentRequired", true);
            account.addProperty("cardPaymentsBlocked", true);
        }
        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        waitFor(() -> text(history, R.id.payment_history_retry_button).equals(history.getString(R.string.pay_bill_screen_title)));
        PayBillActivity payBill = Robolectric.buildActivity(PayBillActivity.class).setup().get();
        waitFor(() -> text(payBill, R.id.payment_details_error_action).equals(payBill.getString(R.string.help_button)));
    }

    // ---- helpers ------------------------------------------------------------------------

    /** Logs in on the login screen with the test customer's PIN, then selects the account. */
    private static void logIn(String accountNumber) {
        logIn();
        DataManager.getManager().requestCustomer(new DataListener<Customer>() {
            @Override
            public void onUpdateCompleted(Customer customer) {
                // Only the account whose number matches is stored; logIn returns once
                // SessionPreferences holds a summary.
                for (AccountSummary account : customer.getAccounts())
                    if (account.getAccountNumber().equals(accountNumber)) SessionPreferences.getInstance().setAccountSummary(account);
            }
        });
        waitFor(() -> SessionPreferences.getInstance().getAccountSummary() != null);
    }

    /** Pay bill: full balance, pay, and the card payment screen that opens, once its page is loaded. */
    private static MakePaymentActivity payFullBalance() {
        PayBillActivity payBill = Robolectric.buildActivity(PayBillActivity.class).setup().get();
        // The balance is read only after payment_content becomes visible, and it must show the
        // full amount as £84.20.
        waitFor(() -> payBill.findViewById(R.id.payment_content).getVisibility() == View.VISIBLE);
        assertEquals("£84.20", ((TextView) payBill.findViewById(R.id.payment_amount_full_amount)).getText().toString());
        payBill.findViewById(R.id.payment_amount_full_radio).performClick();
        ((LoadingButton) payBill.findViewById(R.id.proceed_payment_button)).getButton().performClick();

        // getNextStartedActivity takes the Intent from the shadow's queue, so the click must start
        // MakePaymentActivity without waiting; the amount travels as the string extra 84.20.
        Intent intent = shadowOf(payBill).getNextStartedActivity();
        assertEquals(MakePaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("84.20", intent.getStringExtra("EXTRA_PAYMENT_AMOUNT"));
        MakePaymentActivity payment = Robolectric.buildActivity(MakePaymentActivity.class, intent).setup().get();
        WebView web = payment.findViewById(R.id.web_payment);
        // Returning only after the WebView has been given a URL ensures the payment page address
        // exists before callers read it or lastPayment.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return payment;
    }

    /** Fills in the stand-in's card form at the page the WebView loaded and returns where it redirects. */
    private static String submitCardForm(MakePaymentActivity payment) throws Exception {
        WebView web = payment.findViewById(R.id.web_payment);
        // The shadow WebView only records URLs, so the page is fetched over HTTP from the URL it
        // was given.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        String html;
        try (InputStream in = page.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The regular expressions pick out the form's action and its hidden id field; they expect
        // double-quoted attributes in this order, and the assertion prints the HTML if either is
        // missing.
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]+)\"").matcher(html);
        Matcher id = Pattern.compile("name=\"id\" value=\"([^\"]+)\"").matcher(html);
        assertTrue(html, action.find() && id.find());

        // A relative action is resolved against the server's base URL.
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(StandIn.server().baseUrl()), action.group(1)).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be returned to the
        // test.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The id is URL-encoded because it is copied from the page; the other fields are written
        // already encoded, with %2F as the slash in the expiry.
        String form = "id=" + URLEncoder.encode(id.group(1), "UTF-8") + "&cardholder=A+Tester&cardNumber=4111111111111111&expiry=12%2F30&cvv=123";
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }

    private static JsonObject lastPayment() {
        synchronized (StandIn.server().data()) {
            JsonArray payments = StandIn.server().data().getAsJsonArray("payments");
            // Takes the last element; an empty payments array throws here.
            return payments.get(payments.size() - 1).getAsJsonObject();
        }
    }

    /**
     * Searches every log message for the substring while holding the data lock.
     */
    private static boolean logged(String text) {
        synchronized (StandIn.server().data()) {
            for (JsonElement e : StandIn.server().data().getAsJsonArray("paymentLogs"))
                if (e.getAsJsonObject().get("message").getAsString().contains(text)) return true;
            return false;
        }
    }

    /** The type names of the account's statements on the server, newest first; itemType null for all. */
    private static List<String> serverStatements(String accountNumber, String itemType) {
        List<JsonObject> statements = new ArrayList<>();
        synchronized (StandIn.server().data()) {
            for (JsonElement a : StandIn.server().data().getAsJsonArray("accounts"))
                if (a.getAsJsonObject().get("accountNumber").getAsString().equals(accountNumber))
                    for (JsonElement s : a.getAsJsonObject().getAsJsonArray("statements"))
                        if (itemType == null || itemType.equals(s.getAsJsonObject().get("itemType").getAsString()))
                            statements.add(s.getAsJsonObject());
        }
        // Sorts newest first by comparing y with x; the dates are compared as strings, which
        // orders them by time only when they are stored year first in a fixed width.
        statements.sort((x, y) -> y.get("date").getAsString().compareTo(x.get("date").getAsString()));
        List<String> names = new ArrayList<>();
        // Any type other than PA is labelled Bill, matching the labels read from the list rows.
        for (JsonObject s : statements) names.add(s.get("itemType").getAsString().equals("PA") ? "Payment" : "Bill");
        return names;
    }

    private static StatementFilterSheet openFilter(PaymentHistoryActivity history) {
        // Idling runs the transaction that shows the sheet so it can be found by its tag, the same
        // tag used after recreation.
        history.findViewById(R.id.payment_history_filter_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StatementFilterSheet sheet = (StatementFilterSheet) history.getSupportFragmentManager().findFragmentByTag("Payment Filter Bottom Sheet");
        assertNotNull(sheet);
        return sheet;
    }

    /** Taps a date row of the filter sheet and picks the day in the date picker dialog that opens. */
    private static void pickDate(PaymentHistoryActivity history, View row, Calendar day) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = null;
        for (Fragment f : history.getSupportFragmentManager().getFragments())
            if (f instanceof DatePickerFragment) picker = (DialogFragment) f;
        assertNotNull(picker);
        View root = picker.getDialog().getWindow().getDecorView();
        ((DatePicker) root.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The OK button is found by its text; the idle afterwards lets the picked date reach the
        // sheet before the caller reads it.
        withText(root, history.getString(R.string.btnOK)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates views only for laid-out positions, so the list is measured 1080
        // px wide with unbounded height and laid out in full, which makes every position findable.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> rowTypes(RecyclerView list) {
        List<String> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            types.add(((TextView) row(list, i).findViewById(R.id.statement_type)).getText().toString());
        return types;
    }

    private static boolean shows(Dialog dialog, String text) {
        // False for a missing or hidden dialog; otherwise searches the dialog's window views for
        // the text.
        return dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null;
    }
}
