/*
 * Opens a single WebView screen for help links, the bundled privacy, terms and licence pages, and
 * other URLs. Each public show method picks a URL and a title resource and passes them to show.
 * show puts the URL and the already-resolved title text into the intent. onCreate reads both back,
 * sets the toolbar title, installs ContactLinkClient for link handling and loads the URL. The home
 * button finishes the activity.
 */
package com.mivetia.consumerapp.ui.shared.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.mivetia.consumerapp.R;

import app.util.ContactLinkClient;
import ui.base.BaseActivity;

/**
 * Shows one web page or bundled HTML page under the toolbar. mailto: and tel: links open the mail
 * app and the dialler.
 */
public class WebContentActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void showRegistrationHelp(Context context) {
        // Help addresses come from string resources rather than literals, so they live with the
        // app's other resources.
        show(context, context.getString(R.string.link_registration_help), R.string.web_title_help);
    }

    public static void showPrivacyPolicy(Context context) {
        show(context, "file:///android_asset/privacypolicy.html", R.string.web_title_privacy);
    }

    public static void showTermsAndConditions(Context context) {
        show(context, "file:///android_asset/termsandconditions.html", R.string.web_title_terms);
    }

    public static void showLicences(Context context) {
        show(context, "file:///android_asset/licences.html", R.string.web_title_licences);
    }

    public static void showPaymentHistoryHelp(Context context) {
        show(context, context.getString(R.string.link_payment_history_help), R.string.web_title_help);
    }

    /** Help on submitting a meter reading. */
    public static void showMeterReadingHelp(Context context) {
        show(context, context.getString(R.string.link_meter_reading_help), R.string.web_title_help);
    }

    /** Help on paying a bill. */
    public static void showPayBillHelp(Context context) {
        show(context, context.getString(R.string.link_pay_bill_help), R.string.web_title_help);
    }

    private static void show(Context context, String url, int titleRes) {
        // The title is turned into text here with the caller's context. The activity therefore
        // receives a ready string and needs no resource id.
        context.startActivity(new Intent(context, WebContentActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, context.getString(titleRes)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        setupToolbar();
        setToolbarTitle(getIntent().getStringExtra(EXTRA_TITLE));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = findViewById(R.id.web_content_view);
        // The client is installed before loadUrl, so the first load and every later link click
        // pass through it.
        webView.setWebViewClient(new ContactLinkClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getScreenTitle() {
        return "web_content";
    }
}
