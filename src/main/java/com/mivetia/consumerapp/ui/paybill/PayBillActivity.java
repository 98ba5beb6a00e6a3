/*
 * Loads payment details for the account and lets the user choose the full balance, the minimum
 * payment or a custom amount, then starts MakePaymentActivity with that choice. onCreate takes the
 * account number from saved state or the session, wires the views, and calls loadPaymentDetails.
 * The loaded details lead to one of three outcomes: the maintenance page, which replaces this
 * screen; the details themselves; or an error view whose action button becomes retry, help or a
 * session prompt. Option clicks and custom-amount edits both re-run isPaymentValid to enable or
 * disable the pay button. The header's vertical offset follows the parallax scroll.
 */
package com.mivetia.consumerapp.ui.paybill;

import api.Refreshable;

import app.storage.SessionPreferences;
import app.util.BrowserLauncher;
import app.util.CurrencyFormatter;
import app.util.DecimalInputFilter;
import app.util.DialogFactory;
import app.util.KeyboardUtils;
import app.util.StatusBarUtils;

import errors.ApiError;

import errors.DialogTextProvider;

import ui.base.BaseActivity;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.DataListener;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.dataobjects.PaymentDetails;
import com.mivetia.consumerapp.ui.shared.activities.WebContentActivity;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.parallax.ParallaxContainer;

/**
 * Allows a user to start a payment on their account.
 */
public class PayBillActivity extends BaseActivity
    implements ParallaxContainer.VerticalScrollListener, DialogInterface.OnDismissListener {

  private String accountNumber;
  private PaymentDetails paymentDetails;

  private View contentView;
  private View loadingView;
  private View errorView;
  private TextView errorMessage;
  private Button actionButton;
  private TextView amountWarning;

  private ParallaxContainer parallaxContainer;
  private View headerView;

  private View fullAmountRow;
  private View minimumAmountRow;
  private View optionsContainer;

  private TextView balanceText;
  private TextView currentBalanceText;
  private TextView minimumPaymentText;
  private TextView amountText;

  private RadioButton fullAmountRadio;
  private RadioButton minimumAmountRadio;
  private RadioButton customAmountRadio;
  private EditText customAmountInput;
  private LoadingButton payButton;


  /**
   * Full and minimum choices are always valid. A custom amount must parse and be at least 0.02:
   * "0.01" shows the warning and returns false, while "5" hides it and returns true. Text that
   * doesn't parse, including empty text, returns false without touching the warning, and with
   * nothing checked the result is false.
   */
  private boolean isPaymentValid() {
    if (fullAmountRadio.isChecked()) {
      return true;
    } else if (minimumAmountRadio.isChecked()) {
      return true;
    } else if (customAmountRadio.isChecked()) {
      String amountString = customAmountInput.getText().toString();
      double amount;
      try {
        amount = Double.parseDouble(amountString);
        if (amount >= 0.02) {
          amountWarning.setVisibility(View.GONE);
        } else {
          amountWarning.setVisibility(View.VISIBLE);
        }
      } catch (NumberFormatException e) {
        return false;
      }
      return amount >= 0.02;
    } else {
      return false;
    }
  }

  /**
   * Only the clicked option ends up checked; the other two are unchecked by hand. Choosing custom
   * focuses the input and opens the keyboard, and any other choice hides it.
   */
  private View.OnClickListener paymentOptionListener = new View.OnClickListener() {
    @Override public void onClick(View view) {
      fullAmountRadio.setChecked(view.getId() == fullAmountRadio.getId());
      minimumAmountRadio.setChecked(view.getId() == minimumAmountRadio.getId());
      customAmountRadio.setChecked(view.getId() == customAmountRadio.getId());
      if (customAmountRadio.isChecked()) {
        customAmountInput.requestFocus();
        KeyboardUtils.showKeyboard(PayBillActivity.this, customAmountInput);
      } else {
        customAmountInput.clearFocus();
        KeyboardUtils.hideKeyboard(PayBillActivity.this, customAmountInput);
      }
      payButton.setEnabled(isPaymentValid());
    }
  };

  private void setupHelpButton() {
    actionButton.setText(R.string.help_button);
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        BrowserLauncher.openHelp(PayBillActivity.this);
      }
    });
  }

  /**
   * Retry reloads the details through the same path as the first load, so the loading view shows
   * again.
   */
  private void setupRetryButton() {
    actionButton.setText(R.string.retry_button);
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadPaymentDetails();
      }
    });
  }

  private TextWatcher amountTextWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // Mirrors the typed amount as GBP text. Clearing the field also hides the too-small warning,
    // since isPaymentValid returns before it touches the warning on empty text.
    @Override public void afterTextChanged(Editable s) {
      if (s.length() > 0) {
        amountText.setText(CurrencyFormatter.parseAndFormatGbp(s.toString()));
      } else {
        amountText.setText("");
        amountWarning.setVisibility(View.GONE);
      }
      payButton.setEnabled(isPaymentValid());
    }
  };

  @Override
  protected String getScreenTitle() {
    return "pay_my_bill";
  }

  @Override
  public void onScrolled(float positionY) {
    // The header moves down by however far the scroll passes the header height, floored at zero.
    // With a 200px header, position 250 shifts it by 50px and position 120 leaves it at 0.
    headerView.setTranslationY(Math.max(positionY - parallaxContainer.getHeaderHeight(), 0));
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_bill);

    setupToolbar();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    StatusBarUtils.setupStatusBar(this, getResources().getColor(R.color.dark_blue_dark));

    // A recreated screen keeps the account it was opened for instead of re-reading the session's
    // current selection.
    if (savedInstanceState != null && savedInstanceState.containsKey("AccountNumber")) {
      accountNumber = savedInstanceState.getString("AccountNumber");
    } else {
      SessionPreferences sessionPreferences = SessionPreferences.getInstance();
      accountNumber = sessionPreferences.getSelectedAccount().getAccountNumber();
    }

    contentView = findViewById(R.id.payment_content);
    loadingView = findViewById(R.id.payment_details_progress);
    errorView = findViewById(R.id.payment_details_error);
    actionButton = findViewById(R.id.payment_details_error_action);
    amountWarning = findViewById(R.id.price_warning);

    headerView = findViewById(R.id.header);
    parallaxContainer = findViewById(R.id.parallax_container);
    parallaxContainer.setToolbar(toolbar);
    parallaxContainer.setStatusBarInset(false);
    parallaxContainer.setVerticalScrollListener(this);

    amountText = findViewById(R.id.payment_price);
    customAmountInput = findViewById(R.id.payment_amount_custom);
    customAmountInput.setFilters(new InputFilter[] { new DecimalInputFilter() });
    customAmountInput.addTextChangedListener(amountTextWatcher);
    fullAmountRow = findViewById(R.id.payment_amount_full);
    minimumAmountRow = findViewById(R.id.payment_amount_minimum);
    optionsContainer = findViewById(R.id.payment_options_container);
    balanceText = findViewById(R.id.payment_balance);
    currentBalanceText = findViewById(R.id.payment_amount_full_amount);
    minimumPaymentText = findViewById(R.id.payment_amount_minimum_amount);

    fullAmountRadio = findViewById(R.id.payment_amount_full_radio);
    minimumAmountRadio = findViewById(R.id.payment_amount_minimum_radio);
    customAmountRadio = findViewById(R.id.payment_amount_custom_radio);

    fullAmountRadio.setOnClickListener(paymentOptionListener);
    minimumAmountRadio.setOnClickListener(paymentOptionListener);
    customAmountRadio.setOnClickListener(paymentOptionListener);

    payButton = findViewById(R.id.proceed_payment_button);
    // Evaluated before any click, so the button starts enabled only if the layout already checks
    // an option.
    payButton.setEnabled(isPaymentValid());
    payButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openMakePayment();
      }
    });

    errorMessage = findViewById(R.id.payment_details_error_message);
    setupRetryButton();

    loadPaymentDetails();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("AccountNumber", accountNumber);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_pay_bill, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Handle item selection
    switch (id) {
      case android.R.id.home:
        finish();
        return true;
      case R.id.menu_options:
        openWebContent();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // When a dialog this activity listens to is dismissed, the window is set back to resizing for
    // the keyboard.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  /**
   * Returns the amount text with a label for logging. The full and minimum amounts come from
   * String.valueOf, e.g. 12.5 gives "12.5". Returns null when no option is checked.
   */
  private Pair<String, String> getSelectedAmount() {
    if (fullAmountRadio.isChecked()) {
      return new Pair<>(String.valueOf(paymentDetails.getCurrentBalance()), "Full Amount");
    } else if (minimumAmountRadio.isChecked()) {
      return new Pair<>(String.valueOf(paymentDetails.getMinimumPayment()), "Min Amount");
    } else if (customAmountRadio.isChecked()) {
      return new Pair<>(customAmountInput.getText().toString(), "Custom Amount");
    }
    return null;
  }

  private void openMaintenancePage(String message){
    final Intent intent = new Intent(PayBillActivity.this, MaintenancePageActivity.class);
    intent.putExtra("MAINTENANCE_MESSAGE",message);
    startActivity(intent);
    // The maintenance page replaces this screen, so backing out of it does not return here.
    finish();
  }

  private void openMakePayment() {
    Intent intent = new Intent(this, MakePaymentActivity.class);
    intent.putExtra("EXTRA_ACCOUNT_NUMBER", accountNumber);
    // Formatted amount without thousands separators and without the leading currency symbol
    intent.putExtra("EXTRA_PAYMENT_AMOUNT",
        CurrencyFormatter.parseAndFormatGbp(getSelectedAmount().first).replace(",", "")
            .substring(1));
    intent.putExtra("PAYMENT_AMOUNT_TYPE", getSelectedAmount().second);
    startActivity(intent,
        ActivityOptions.makeCustomAnimation(this, R.anim.activity_slide_in_from_bottom,
            R.anim.stay).toBundle());
  }

  private void loadPaymentDetails() {
    DataManager.getManager().requestPaymentDetails(accountNumber, new DataListener<PaymentDetails>() {
      @Override
      public void onUpdateStarted() {
        showLoading();
        // Cleared at the start of each load so that details from an earlier load are not shown.
        paymentDetails = null;
      }

      @Override
      public void onUpdateCompleted(PaymentDetails data) {
        if (isActive()) {
          paymentDetails = data;
          // The maintenance flag takes precedence over showing details; a null maintenance text is
          // passed on as an empty string.
          if(paymentDetails.isPayBillhasMaintenanceForAndroid()) {
            if(paymentDetails.getPayTextDisplayedOnAndroid() != null){
              openMaintenancePage(paymentDetails.getPayTextDisplayedOnAndroid());
            } else {
              openMaintenancePage("");
            }
          } else {
            showPaymentDetails();
          }

        }
      }

      @Override
      public void onUpdateFailed(PaymentDetails data, DialogTextProvider failure) {
        if (isActive()) {
          // Errors that arrive after the screen is inactive are dropped, like results.
          showError(failure);
        }
      }
    });
  }

  private void openWebContent() {
    WebContentActivity.showPayBillHelp(this);
  }

  private void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
  }

  private void showPaymentDetails() {
    // With no details, only the view visibility is switched to the content.
    if (paymentDetails != null) {
      // A negative balance is shown as arrears with the sign flipped, e.g. -25.0 fills the arrears
      // text with formatGbp(25.0).
      balanceText.setText(paymentDetails.getCurrentBalance() >= 0 ?
          CurrencyFormatter.formatGbp(paymentDetails.getCurrentBalance()) :
          getString(R.string.payment_arrears_title,
              CurrencyFormatter.formatGbp(-paymentDetails.getCurrentBalance())));
      balanceText.setVisibility(View.VISIBLE);
      currentBalanceText.setText(CurrencyFormatter.formatGbp(paymentDetails.getCurrentBalance()));
      minimumPaymentText.setText(CurrencyFormatter.formatGbp(paymentDetails.getMinimumPayment()));
      // The full-amount row shows only for a positive balance, and the minimum row only for a
      // positive minimum.
      fullAmountRow.setVisibility(paymentDetails.getCurrentBalance() > 0 ? View.VISIBLE : View.GONE);
      if (paymentDetails.getMinimumPayment() > 0) {
        minimumAmountRow.setVisibility(View.VISIBLE);
      } else {
        minimumAmountRow.setVisibility(View.GONE);
      }
    }
    errorView.setVisibility(View.GONE);
    contentView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
  }

  /**
   * A 401 with the invalid-token code prompts for a session refresh. Otherwise a failure marked
   * help-required gets a help button and any other failure a retry button. The failure's message
   * is shown in every case.
   */
  private void showError(DialogTextProvider failure) {
    errorView.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
    if (failure instanceof ApiError) {
      ApiError e = (ApiError) failure;
      if (e.getStatusCode() == 401 && failure.getErrorCode().equals(getString(R.string.api_invalid_token))){
        showScreenshotOverlay();
        DialogFactory.createConfirmDialog(PayBillActivity.this, new Refreshable() {
          @Override
          public void refresh() {
            refreshSessionThenRestart();
          }
        }).show();
      } else if (e.isHelpRequired()) {
        setupHelpButton();
      } else {
        setupRetryButton();
      }
    } else {
      setupRetryButton();
    }
    errorMessage.setText(failure.getMessage(this));
  }
}
