/*
 * Requests a payment session for the account and amount passed in the intent, loads the returned
 * payment page in a WebView, and turns the page's redirect to a receipt or failure URL into a
 * success or failure dialog. onCreate sets up the WebView and reads the extras, then
 * requestPayment builds the page URL from the returned encrypted data. checkDirectDebitThenLoad
 * then fetches account details so that directDebit is set before the page loads. resultHandled
 * lets only the first result redirect show a dialog, and sessionPromptShown is shared by all three
 * failure paths so an expired session is prompted for once. Each step is reported through
 * logPaymentEvent, and the success dialog's OK leads through confirmExit back to the dashboard.
 */
package com.mivetia.consumerapp.ui.paybill;

import ui.dialog.DialogHandle;

import api.ApiManager;
import api.Refreshable;
import api.ResponseCallback;

import app.security.ActionCounter;
import app.util.BrowserLauncher;
import app.util.ContactLinkClient;
import app.util.CurrencyFormatter;
import app.util.DialogBuilder;
import app.util.DialogFactory;
import app.util.StatusBarUtils;

import errors.ApiError;

import components.AppComponentManager;

import errors.DialogTextProvider;

import ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.PaymentLoggingRequestModel;
import com.mivetia.consumerapp.engine.comms.models.RequestPaymentRequestModel;
import com.mivetia.consumerapp.engine.comms.models.RequestPaymentSCAResponseModel;
import com.mivetia.consumerapp.engine.data.DataListener;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;
import com.mivetia.consumerapp.ui.dashboard.DashboardActivity;

/**
 * Displays the payment screen for account settlements.
 */
public class MakePaymentActivity extends BaseActivity {

  private WebView webView;
  private View webContainerView;
  private View progressView;
  private String accountNumber;
  private String paymentAmount;
  private String paymentReference;
  private String paymentType;
  /**
   * Set on the first receipt or failure redirect; after that, both result URLs fall through to the
   * unknown-URL branch and are only logged.
   */
  private Boolean resultHandled;
  /**
   * Assigned from the account details before the page is loaded, and read by the success dialog to
   * decide whether to offer direct debit set-up.
   */
  private Boolean directDebit;
  /**
   * Set when an expired session has been prompted for, so a failed log call does not prompt again.
   */
  private boolean sessionPromptShown;

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_make_payment);
    progressView = findViewById(R.id.progress_view);
    webContainerView = findViewById(R.id.web_container);
    webView = findViewById(R.id.web_payment);
    resultHandled = false;
    WebSettings webSettings = webView.getSettings();
    // The payment page needs JavaScript to run inside the WebView.
    webSettings.setJavaScriptEnabled(true);
    webView.setWebViewClient(new ContactLinkClient() {

      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The result URLs are rebuilt from the current environment's base URL on every navigation,
        // so they follow whichever environment is active.
        String routingBaseUrl = AppComponentManager.getInstance().getEnvironment().getBaseUrl();
        String successUrl = routingBaseUrl.concat("CybersourcePayment/Receipt/");
        String failedUrl = routingBaseUrl.concat("CybersourcePayment/Failure/");

        if (!resultHandled && url.startsWith(successUrl)) {
          resultHandled = true;
          // The reference is whatever follows the receipt prefix, e.g. base +
          // "CybersourcePayment/Receipt/ABC123" gives "ABC123".
          paymentReference = url.replace(successUrl, "");

          // The success url can still report a failure: paymentReference is then empty or 'null'
          if (TextUtils.isEmpty(paymentReference) || "null".equals(paymentReference)) {
            showPaymentFailureDialog();
            logPaymentEvent(" -> Success url payment block executed and Payment Failure Dialog shown " + url);
          } else {
            showPaymentSuccessDialog();
            logPaymentEvent(" -> Success url payment block executed and Payment success Dialog shown " + url);
          }

          // Returning true stops the WebView from loading the receipt page itself; the dialog
          // takes its place.
          return true;
        } else if (!resultHandled && url.startsWith(failedUrl)) {
          resultHandled = true;
          paymentReference = url.replace(failedUrl, "");
          showPaymentFailureDialog();
          logPaymentEvent(" -> Decline url payment block executed and Payment Failure Dialog shown " + url);
          return true;
        } else {
          // Unknown URLs, and any result URL seen after resultHandled is set, are logged and then
          // left to the parent client.
          logPaymentEvent(" -> Return url is unknown block executed " + url);
        }
        return super.shouldOverrideUrlLoading(view, url);
      }
    });

    // The extras are read after the client is installed but before requestPayment, which needs all
    // three.
    accountNumber = getIntent().getStringExtra("EXTRA_ACCOUNT_NUMBER");
    paymentAmount = getIntent().getStringExtra("EXTRA_PAYMENT_AMOUNT");
    paymentType = getIntent().getStringExtra("PAYMENT_AMOUNT_TYPE");
    setupToolbar();
    setToolbarTitleRes(R.string.toolbar_title_make_payment);
    StatusBarUtils.setupStatusBar(this, getResources().getColor(R.color.dark_blue_dark));
    requestPayment();
  }

  @Override
  protected String getScreenTitle() {
    return "make_payment";
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_make_payment, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.menu_exit) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void finish() {
    // Every exit slides the screen out downward, whether from the menu, the failure dialog's
    // Cancel or the back key.
    super.finish();
    overridePendingTransition(R.anim.stay, R.anim.activity_slide_out_to_bottom);
  }

  /**
   * Opens the direct debit link from resources in whichever app handles ACTION_VIEW for it.
   */
  public void openExternalLink() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(getString(R.string.sdd_external_link)));
    startActivity(intent);
  }

  private void requestPayment() {
    // Without an amount, no request is sent and the page is never loaded.
    if (paymentAmount == null) {
      return;
    }
    ApiManager.getInstance()
        .requestPayment(new RequestPaymentRequestModel(accountNumber, paymentAmount),
            new ResponseCallback<RequestPaymentSCAResponseModel>() {
              @Override
              public void onRequestStarted() {
                setLoading(true);
              }

              @Override
              public void onRequestCompleted(RequestPaymentSCAResponseModel result) {
                setLoading(false);
                // A result that arrives after the screen has stopped being active is dropped, so
                // no views or dialogs are touched.
                if (!isActive()) {
                  return;
                }
                // Missing encrypted data gives an empty id; otherwise surrounding whitespace is
                // trimmed off.
                String encryptedId =
                    TextUtils.isEmpty(result.getEncryptedData()) ? "" : result.getEncryptedData().trim();
                String iframeUrl =
                    AppComponentManager.getInstance().getEnvironment().getPaymentPageUrl()
                        .concat("/?id=" + encryptedId);
                // Spaces left inside the URL are encoded, e.g. an id of "ab cd" ends the URL with
                // "/?id=ab%20cd".
                if (iframeUrl.trim().contains(" ")) {
                  iframeUrl = iframeUrl.replace(" ", "%20");
                }
                logPaymentEvent(" i-frameUrl = " + iframeUrl + "  For payment Type " + paymentType);
                checkDirectDebitThenLoad(iframeUrl);
              }

              @Override
              public void onRequestFailed(final ApiError error) {
                setLoading(false);
                if (!isActive()) {
                  return;
                }
                // A 401 with the invalid-token code prompts for a session refresh instead of
                // showing the failure dialog. Setting sessionPromptShown keeps the failing log
                // call below from prompting a second time.
                if (error.getStatusCode() == 401 && error.getErrorCode().equals(getString(R.string.api_invalid_token))){
                  sessionPromptShown = true;
                  showScreenshotOverlay();
                  DialogFactory.createConfirmDialog(MakePaymentActivity.this, new Refreshable() {
                    @Override
                    public void refresh() {
                      refreshSessionThenRestart();
                    }
                  }).show();
              } else {
                  showPaymentFailureDialog();
                }

                // The failure is logged in both branches, including the session prompt.
                logPaymentEvent("api/payment/request failed. -> executed showPaymentFailureDialog method, Failure msg = " + error.getMessage(MakePaymentActivity.this));
              }
            });
  }


  /**
   * Account details are fetched only to learn the direct debit status. Loading the page only
   * afterwards makes sure directDebit is known before any receipt redirect can reach
   * showPaymentSuccessDialog. On failure the page is never loaded.
   */
  private void checkDirectDebitThenLoad(final String iframeUrl) {
    DataManager.getManager()
        .requestAccountDetails(accountNumber, new DataListener<AccountDetails>() {
          @Override
          public void onUpdateStarted() {
            setLoading(true);
          }

          @Override
          public void onUpdateCompleted(AccountDetails data) {
            setLoading(false);
            // Stored even when the screen is no longer active, but the page is loaded only while
            // it is.
            directDebit = data.isDirectDebit();
            if (isActive()) {
              loadUrl(iframeUrl);
              logPaymentEvent("i-frameUrl = " + iframeUrl + " success of Check for direct debit");
            }
          }

          @Override
          public void onUpdateFailed(final AccountDetails data, DialogTextProvider failure) {
            setLoading(false);
            if (isActive()) {
              // Only an ApiError can carry the 401 invalid-token case; any other failure type goes
              // straight to the failure dialog.
              if (failure instanceof ApiError) {
                final ApiError e = (ApiError) failure;
                if (e.getStatusCode() == 401 && failure.getErrorCode().equals(getString(R.string.api_invalid_token))){
                  sessionPromptShown = true;
                  showScreenshotOverlay();
                  DialogFactory.createConfirmDialog(MakePaymentActivity.this, new Refreshable() {
                    @Override
                    public void refresh() {
                      refreshSessionThenRestart();
                    }
                  }).show();
                } else {
                  showPaymentFailureDialog();
                }
              } else {
                showPaymentFailureDialog();
              }
              logPaymentEvent("api/payment/request failed. -> executed showPaymentFailureDialog method for dd check, " + " Failure msg = " + failure.getMessage(MakePaymentActivity.this));
            }
          }
        });
  }

  private void loadUrl(final String iframeUrl) {
    webView.loadUrl(iframeUrl);
  }

  /**
   * Shows either the spinner or the page container, never both at once.
   */
  private void setLoading(boolean isLoading) {
    if (isLoading) {
      progressView.setVisibility(View.VISIBLE);
      webContainerView.setVisibility(View.GONE);
    } else {
      progressView.setVisibility(View.GONE);
      webContainerView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Stored data is invalidated before leaving. When incrementAndCheckLimit returns true, an
   * options dialog is shown first and the dashboard opens only once it is dismissed; otherwise the
   * dashboard opens at once.
   */
  private void confirmExit() {
    // Ensure there is no stored account data when leaving the payment screens
    DataManager.getManager().invalidate();
    if (ActionCounter.getInstance().incrementAndCheckLimit(this)) {
      DialogFactory.createOptionsDialog(MakePaymentActivity.this,
          dialog -> onDialogDismissed(dialog)).show();
    } else {
      returnToDashboard();
    }
  }

  private void onDialogDismissed(DialogInterface dialog) {
    returnToDashboard();
  }

  private void returnToDashboard() {
    Intent intent = new Intent(this, DashboardActivity.class);
    // CLEAR_TOP removes the activities above an existing dashboard in the task, including this
    // payment screen, instead of stacking a new dashboard on top.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent, ActivityOptions.makeCustomAnimation(this,
        R.anim.activity_slide_in_from_top, R.anim.activity_fade_out).toBundle());
  }

  private void showPaymentSuccessDialog() {
    DialogBuilder dialogBuilder = new DialogBuilder(this);
    // Offer a direct debit set-up only to accounts that don't pay by direct debit yet
    if (!directDebit) {
      dialogBuilder.addImageItemWithAction(R.drawable.svg_setup_sdd,
          getString(R.string.sdd_prompt_title), getString(R.string.sdd_prompt_body),
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              openExternalLink();
            }
          }, false);
    }
    // The amount is formatted as GBP, and it and the receipt reference fill the message's two
    // placeholders.
    dialogBuilder.setTitleAndMessage(getString(R.string.payment_success_title),
        String.format(getString(R.string.payment_success_message),
            CurrencyFormatter.parseAndFormatGbp(paymentAmount), paymentReference));
    dialogBuilder.addButton(
        getString(R.string.ok_button), new DialogBuilder.ButtonListener() {
          @Override
          public void onAction(DialogHandle dialog) {
            dialog.dismiss();
            confirmExit();
          }
        });
    Dialog dialog = dialogBuilder.build();
    // Touching outside can't dismiss the dialog, so every success path ends with OK and
    // confirmExit.
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
    // The WebView cache is cleared after a result dialog is shown, both on success and on failure.
    clearWebCache();
  }

  /**
   * Contact us opens the contact page and dismisses the dialog, leaving this screen open; Cancel
   * closes the screen.
   */
  private void showPaymentFailureDialog() {
    Dialog dialog =
        new DialogBuilder(this).setTitleAndMessageRes(R.string.payment_failure_title, R.string.payment_failure_message)
            .addTwoButtons(getString(R.string.contact_us_button), new DialogBuilder.ButtonListener() {
              @Override
              public void onAction(DialogHandle dialog) {
                BrowserLauncher.openContactUs(
                    MakePaymentActivity.this);
                dialog.dismiss();
              }
            }, getString(R.string.cancel_button), new DialogBuilder.ButtonListener() {
              @Override
              public void onAction(DialogHandle dialog) {
                dialog.dismiss();
                MakePaymentActivity.this.finish();
              }
            }).build();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
    clearWebCache();
  }

  private void clearWebCache() {
    webView.clearCache(true);
  }


  /**
   * The event is sent without waiting for an answer. The version stays empty if the package lookup
   * fails, and the only failure acted on is an expired token, prompted for only while the screen is
   * active and no prompt has been shown yet.
   */
  private void logPaymentEvent(String message) {
    String appVersion = "";
    try {
      // The version name goes into the log entry alongside the account number and message.
      appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    PaymentLoggingRequestModel paymentLoggingRequestModel = new PaymentLoggingRequestModel();
    paymentLoggingRequestModel.setAccountNumber(accountNumber);
    paymentLoggingRequestModel.setMessage(message);
    paymentLoggingRequestModel.setVersion(appVersion);
    // The platform is fixed, so the log entries from this screen can be told apart by platform.
    paymentLoggingRequestModel.setPlatform("ANDROID");
    ApiManager.getInstance().logPayment(paymentLoggingRequestModel, new ResponseCallback<Void>() {
      @Override
      public void onRequestStarted() {

      }

      @Override
      public void onRequestCompleted(final Void result) {

      }

      @Override
      public void onRequestFailed(final ApiError error) {
        if (isActive() && !sessionPromptShown && error.getStatusCode() == 401 && error.getErrorCode().equals(getString(R.string.api_invalid_token))){
          sessionPromptShown = true;
          showScreenshotOverlay();
          DialogFactory.createConfirmDialog(MakePaymentActivity.this, new Refreshable() {
            @Override
            public void refresh() {
              refreshSessionThenRestart();
            }
          }).show();
        }
      }
    });
  }
}
