/*
 * Shows the signed-in customer's dashboard: each resume runs a device integrity check and, if it
 * passes, requests the Customer, whose accounts fill the account selector, and each selection then
 * requests that account's details. Results flow through applyCustomer and applyAccountDetails,
 * while showView uses the shared currentView field to keep one of the progress bar, details, error
 * or no-accounts views visible at a time. Account details also decide whether the bill menu item
 * appears and whether PaperlessBillingOption is launched for a result, whose codes 100 and 101
 * then update that menu item. A session-expired 401 on either request is handed to
 * handleUnauthorized instead of the error view.
 */
package com.mivetia.consumerapp.ui.dashboard;

import app.util.AnimatorUtils;
import app.util.BrowserLauncher;
import app.util.DialogBuilder;
import app.util.DialogFactory;
import app.util.StatusBarUtils;
import ui.dialog.DialogHandle;
import errors.ApiError;
import errors.DialogTextProvider;
import app.security.IntegrityChecker;
import app.storage.SessionPreferences;
import api.Refreshable;
import ui.base.BaseActivity;

import android.animation.LayoutTransition;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.DataListener;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.NotificationManager;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountSummary;
import com.mivetia.consumerapp.engine.data.dataobjects.Customer;
import com.mivetia.consumerapp.ui.dashboard.components.AccountDetailsWrapper;
import com.mivetia.consumerapp.ui.dashboard.components.AccountSelectorView;
import com.mivetia.consumerapp.ui.dashboard.components.CustomBannerView;
import com.mivetia.consumerapp.ui.dashboard.components.BriroRoView;
import com.mivetia.consumerapp.ui.notification.NotificationActivity;
import com.mivetia.consumerapp.ui.paybill.PayBillActivity;
import com.mivetia.consumerapp.ui.paymenthistory.PaymentHistoryActivity;
import com.mivetia.consumerapp.ui.settings.SettingsActivity;
import com.mivetia.consumerapp.ui.submitmeterreading.SubmitMeterReadingActivity;

public class DashboardActivity extends BaseActivity {
    private AccountSelectorView accountSelector;
    private ProgressBar progressBar;
    private AccountDetailsWrapper accountDetailsWrapper;
    private BriroRoView briroRoView;
    private View errorView;
    private View noAccountsView;
    private Button actionButton;
    private TextView errorMessage;
    private CustomBannerView topBanner,bottomBanner;
    TextView notificationBadge;
    /**
     * Unread notification count shown on the toolbar badge; zeroed whenever a customer request
     * starts or fails and refilled from the Customer by updateNotifications.
     */
    int unreadNotificationCount;
    /**
     * Copied from the latest account details; it picks the top banner subtitle and is passed on
     * when the top banner is tapped, and it is false before any details arrive.
     */
    boolean segmentationPresent;
    private String lastReadOnDate;
    private Menu menu;
    TextView billBadge;
    /**
     * Unread bill count from the latest account details, drawn by updateBillBadge.
     */
    int unreadBillCount;
    /**
     * Keeps the paperless screen from being launched twice for the same selection while this
     * activity lives; it is reset only when the selector switches to a different account number,
     * not when the same one is reselected.
     */
    boolean paperlessDialogShown = false;
    String selectedAccountNumber;
    /**
     * The bill menu item and bill badge stay null until onCreateOptionsMenu runs, which is why the
     * paths that hide them check for null first.
     */
    MenuItem billMenuItem;
    TextView topBannerTitle,topBannerSubtitle,bottomBannerTitle,bottomBannerSubtitle;

    /**
     * Returns true when the error is an ApiError with status 401 and exactly the session-expired
     * message from resources; it then shows the overlay and a prompt whose refresh restarts the
     * session, and callers skip their own error display. A 401 with any other message returns
     * false and goes to the normal error view.
     */
    private boolean handleUnauthorized(DialogTextProvider error) {
        if (error instanceof ApiError) {
            ApiError apiError = (ApiError) error;
            // Check for 401 and the specific session-expired message defined in resources
            if (apiError.getStatusCode() == 401 &&
                    apiError.getErrorMessage().equals(getString(R.string.session_expired_401))) {

                showScreenshotOverlay();

                // Show the prompt dialog
                DialogFactory.showPromptDialog(DashboardActivity.this, new Refreshable() {
                    @Override
                    public void refresh() {
                        refreshSessionThenRestart();
                    }
                });
                return true;
            }
        }
        return false;
    }
    /**
     * Turns the shared error-view button into an add-account link; each setup replaces the
     * previous click listener, so only the last chosen action runs.
     */
    private void setupAddAccountAction() {
        actionButton.setText(R.string.button_add_account);
        findViewById(R.id.actionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserLauncher.openAddAccount(DashboardActivity.this);
            }
        });
    }

    /**
     * Retry reruns loadCustomer, the start of the whole dashboard load, whichever request failed.
     */
    private void setupRetryAction() {
        actionButton.setText(R.string.button_retry);
        findViewById(R.id.actionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomer();
            }
        });
    }
    /**
     * Requests one account's details; the progress bar shows when the request starts, and a reply
     * is applied only if its account is still the one stored in SessionPreferences.
     */
    private void loadAccountDetails(final AccountSummary account) {
        DataManager.getManager().requestAccountDetails(account.getAccountNumber(), new DataListener<AccountDetails>() {
            @Override
            public void onUpdateCompleted(AccountDetails data) {
                // Drops replies for a superseded selection: if account A is chosen and then B, and
                // A's details arrive after B is stored, A's reply returns here without touching
                // the view.
                if (!account.getAccountNumber().equals(SessionPreferences.getInstance().getAccountSummary().getAccountNumber()))
                    return;

                applyAccountDetails(data);
            }

            @Override
            public void onUpdateFailed(AccountDetails data, DialogTextProvider error) {
                if (!handleUnauthorized(error)) {
                    // A late failure for an earlier selection is dropped too, as on success.
                    if (!account.getAccountNumber().equals(SessionPreferences.getInstance().getAccountSummary().getAccountNumber()))
                        return;
                    // On failure, data the manager still hands back is shown as if it were fresh;
                    // the error view appears only when there is none.
                    if (data != null)
                        applyAccountDetails(data);
                    else
                        showError(error);
                }
            }


            @Override
            public void onUpdateStarted() {
                showView(progressBar);
            }
        });
    }
    /**
     * Requests the Customer; success or returned fallback data goes to applyCustomer, a failure
     * with no data shows the error view, and a session-expired 401 goes to the prompt instead.
     */
    private void loadCustomer() {
        DataManager.getManager().requestCustomer(new DataListener<Customer>() {
            @Override
            public void onUpdateCompleted(Customer data) {
                applyCustomer(data);
            }

            @Override
            public void onUpdateFailed(Customer data, DialogTextProvider error) {
                if(!handleUnauthorized(error)) {
                    // The badge is cleared before any fallback data is applied, so a failure with
                    // no data leaves it hidden.
                    unreadNotificationCount = 0;
                    updateNotificationBadge();
                    if (data != null)
                        applyCustomer(data);
                    else
                        showError(error);
                }
            }


            @Override
            public void onUpdateStarted() {
                // Hides the badge while the request runs, so a count from an earlier load is not
                // shown during reloading.
                unreadNotificationCount = 0;
                updateNotificationBadge();
                showView(progressBar);
            }
        });
    }

    /**
     * View currently shown by showView; null until the first call, so the first call hides
     * nothing.
     */
    private View currentView;

    /**
     * Added to the DataManager in onCreate and removed again in onDestroy, pairing the two calls
     * over the activity's lifetime.
     */
    private DataManager.DataManagerListener dataManagerListener = new DataManager.DataManagerListener() {
        @Override
        public void onDataInvalidated() {
        }
    };

    private void onBriroRoClicked(View v){
        BrowserLauncher.openBriroRo(this);
    }

    @Override
    protected String getScreenTitle() {
        return "dashboard";
    }

    /**
     * Passes the segmentationPresent value from the latest account details, or false if none have
     * arrived yet.
     */
    private void onSegmentationBannerClicked(View v) {
        BrowserLauncher.openSegmentationPage(this, segmentationPresent);

    }

    private void onSecondBannerClicked(View v){
        BrowserLauncher.openLink(this, getString(R.string.link_time_to_switch));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        StatusBarUtils.applyStatusBarInsets(getWindow(),findViewById(android.R.id.content),false);
        setupToolbar();
        setToolbarTitle("");
        ViewGroup contentContainer = findViewById(R.id.container);

        // Animates the container's children as showView swaps them: changing and disappearing
        // views wait 100 ms while appearing views start at once, all over
        // AnimatorUtils.durationMillis.
        final LayoutTransition transition = new LayoutTransition();
        transition.setDuration(AnimatorUtils.durationMillis);
        transition.setStartDelay(LayoutTransition.CHANGING, 100);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        transition.setStartDelay(LayoutTransition.DISAPPEARING, 100);
        contentContainer.setLayoutTransition(transition);

        accountSelector = findViewById(R.id.account_selector);
        progressBar = findViewById(R.id.progressBar);
        accountDetailsWrapper = findViewById(R.id.detailsWrapper);
        errorView = findViewById(R.id.errorView);
        noAccountsView = findViewById(R.id.noAccountsView);
        briroRoView = findViewById(R.id.report_leak_view);
        // All four state views start GONE; showView later hides them with INVISIBLE, which keeps a
        // hidden view's space in the layout.
        progressBar.setVisibility(View.GONE);
        accountDetailsWrapper.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noAccountsView.setVisibility(View.GONE);

        topBanner = findViewById(R.id.top_banner);
        bottomBanner = findViewById(R.id.segmentation_banner);
        // Both banners contain views with the same title and subtitle ids, so each lookup is
        // scoped to its own banner; the top subtitle is filled in later from the account details.
        topBannerTitle = topBanner.findViewById(R.id.title);
        topBannerTitle.setText(R.string.top_banner_title);
        topBannerSubtitle = topBanner.findViewById(R.id.subtitle);
        bottomBannerTitle = bottomBanner.findViewById(R.id.title);
        bottomBannerTitle.setText(R.string.segmentation_banner_title);
        bottomBannerSubtitle = bottomBanner.findViewById(R.id.subtitle);
        bottomBannerSubtitle.setText(R.string.segmentation_banner_description);
        briroRoView.setOnClickListener(this::onBriroRoClicked);
        topBanner.setOnClickListener(this::onSegmentationBannerClicked);
        bottomBanner.setOnClickListener(this::onSecondBannerClicked);

        accountSelector.setAccountSelectedListener(new AccountSelectorView.AccountSelectedListener() {
            @Override
            public void onAccountSelected(AccountSummary account) {
                // Records the first selection without touching paperlessDialogShown; switching to
                // a different account number clears the flag so that account can get its own
                // paperless prompt, while reselecting the same number keeps it.
                if (selectedAccountNumber != null) {
                    if (!selectedAccountNumber.equals(account.getAccountNumber())) {
                        paperlessDialogShown = false;
                        selectedAccountNumber = account.getAccountNumber();
                    }
                } else {
                    selectedAccountNumber = account.getAccountNumber();
                }
                // Details are requested on every selection, including a repeat of the current
                // account.
                loadAccountDetails(account);
            }
        });

        accountDetailsWrapper.setDashboardContentListener(new AccountDetailsWrapper.DashboardContentListener() {
            @Override
            public void onMakePaymentClicked() {
                Intent intent = new Intent(DashboardActivity.this, PayBillActivity.class);
                startActivity(intent);
            }

            @Override
            public void onNewMeterReadingClicked() {
                Intent intent = new Intent(DashboardActivity.this, SubmitMeterReadingActivity.class);
                startActivity(intent);
            }

            // Opens the connect link with an ACTION_VIEW intent, so any installed app that handles
            // the URI receives it; onTimeToSwitchClicked below works the same way with a different
            // link.
            @Override
            public void onAccountInactiveClicked() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.link_connect)));
                startActivity(intent);
            }

            @Override
            public void onTimeToSwitchClicked() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.time_to_switch_link)));
                startActivity(intent);
            }

            @Override
            public void onViewPaymentHistoryClicked() {
                openPaymentHistory();
            }

            @Override
            public void onCannotSubmitReadingClicked() {
                BrowserLauncher.openContactUs(DashboardActivity.this);
            }
        });
        errorMessage = findViewById(R.id.errorMessage);
        actionButton = findViewById(R.id.actionButton);
        // The error view defaults to retry until showError picks an action for a specific error.
        setupRetryAction();
        findViewById(R.id.button_contact_us_below_cta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserLauncher.openContactUs(DashboardActivity.this);
            }
        });
        DataManager.getManager().addDataManagerListener(dataManagerListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps references to the menu, the bill item and both badges so later loads can update
        // them; the badges are null until this runs, which both badge updaters check for.
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        final MenuItem notificationItem = menu.findItem(R.id.notificationMenuItem);
        billMenuItem = menu.findItem(R.id.billMenuItem);
        this.menu = menu;
        final View notificationActionView = notificationItem.getActionView();
        final View billActionView = billMenuItem.getActionView();
        notificationBadge = notificationActionView.findViewById(R.id.notificationBadge);
        billBadge = billActionView.findViewById(R.id.bill_badge);
        // The items use custom action views, which take the tap themselves, so each click is
        // forwarded to onOptionsItemSelected with its item to reach the same switch as a plain
        // menu item.
        notificationActionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DashboardActivity.this.onOptionsItemSelected(notificationItem);
            }
        });
        // Set click behavior for bill icon
        billActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardActivity.this.onOptionsItemSelected(billMenuItem);
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        DataManager.getManager().removeDataManagerListener(dataManagerListener);
        super.onDestroy();
    }
    /**
     * Copied from the customer; only the value 1 enables the bill menu and the paperless prompt,
     * and it stays 0 until a customer is applied.
     */
    int myAccountRegistered=0;
    /**
     * Uses the personalized title only for first names longer than one character: a two-letter
     * name gets the personalized title, while a one-letter or null name gets the generic one.
     */
    private void updateGreeting(Customer data) {
        if (data.getFirstName() != null && data.getFirstName().length() > 1)
            setToolbarTitle(getString(R.string.title_dashboard_user, data.getFirstName()));
        else
            setToolbarTitle(getString(R.string.title_dashboard));
    }
    /**
     * Reads the unread count through a fresh NotificationManager filled by fillNotificationState;
     * if that yields null, the previous count and badge are left as they are.
     */
    private void updateNotifications(Customer data) {
        if (data != null) {
            NotificationManager nm = new NotificationManager();
            fillNotificationState(nm, data);
            String unReadCount = nm.getUnreadNotification();

            if (unReadCount != null) {
                // A blank or all-space count is treated as 0, which hides the badge;
                // Integer.parseInt would throw on an empty string.
                if("".equals(unReadCount.trim())) unReadCount = "0";
                unreadNotificationCount = Integer.parseInt(unReadCount);
                lastReadOnDate = nm.getLastReadOnDate();
                updateNotificationBadge();
            }
        }
    }
    /**
     * Contract status from the last customer; the value FI blocks both the bill menu and the
     * paperless prompt, and the constant-first equals calls tolerate null.
     */
    private String contractStatus = "";
    /**
     * The notification count and greeting come first, then the registration flag and contract
     * status are stored before the accounts reach the selector, so details applied after this call
     * gate on this customer's values.
     */
    private void applyCustomer(final Customer data) {
        updateNotifications(data);
        updateGreeting(data);
        myAccountRegistered = data.getIsMyaccountRegistered();
        contractStatus = data.getContractStatus();
        accountSelector.setAccounts(data.getAccounts());
        // The selector still receives the null or empty list before the no-accounts view replaces
        // the current one.
        if (data.getAccounts() == null || data.getAccounts().isEmpty())
            showNoAccounts();
    }

    /**
     * Copies counts into nm only while the Customer's isinitialized flag is set; the flag is
     * cleared once unread notifications are present, so a later call with the same object copies
     * nothing, while a null unread value sets 0 and leaves the flag set.
     */
    private void fillNotificationState(NotificationManager nm, Customer data) {

        if (data.isinitialized) {
            if (data.getUnReadNotifications() != null) {
                nm.setUnreadNotification(data.getUnReadNotifications());
                data.isinitialized = false;
                if (data.getLastReadOnDate() != null) {
                    nm.setLastReadOnDate(data.getLastReadOnDate());
                }else{
                    nm.setLastReadOnDate("0000-00-00T00:00:00");
                }
            } else {
                nm.setUnreadNotification("0");
            }
        }
    }

    /**
     * Runs a fresh integrity check on every resume, so returning from any launched screen reloads
     * the customer when the device passes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        IntegrityChecker checker = new IntegrityChecker(getApplicationContext());
        // The callback triggers the loadCustomer() only on success
        checker.verifyDeviceForNavigation(isValid -> handleCheckResult(isValid));
    }
    /**
     * A failed check closes the dashboard without loading anything.
     */
    private void handleCheckResult(boolean isValid) {
        if (isValid) {
            loadCustomer();
        } else {
            finish();
        }
    }
    /**
     * Shows the bill item and sets its raw count; updateBillBadge then hides the badge for 0 or
     * caps it at 10+.
     */
    private void showBillMenuItem(){
        billMenuItem.setVisible(true);
        billBadge.setText(Integer.toString(unreadBillCount));
        updateBillBadge();
    }

    /**
     * Hides the badge at 0, shows 10+ above 10 and otherwise the number itself, so 10 shows 10 and
     * 11 shows 10+; visibility is changed only when it differs.
     */
    private void updateNotificationBadge() {
        if (notificationBadge != null) {
            if (unreadNotificationCount == 0) {
                if (notificationBadge.getVisibility() != View.GONE) {
                    notificationBadge.setVisibility(View.GONE);
                }
            } else if (unreadNotificationCount > 10) {
                if (notificationBadge.getVisibility() != View.VISIBLE) {
                    notificationBadge.setVisibility(View.VISIBLE);
                }
                notificationBadge.setText("10+");
            } else {
                if (notificationBadge.getVisibility() != View.VISIBLE) {
                    notificationBadge.setVisibility(View.VISIBLE);
                }
                notificationBadge.setText(String.valueOf(unreadNotificationCount));
            }
        }

    }
    /**
     * Same rules as the notification badge, applied to unreadBillCount: 0 hides it, and 11 or more
     * shows 10+.
     */
    private void updateBillBadge() {
        if (billBadge != null) {
            if (unreadBillCount == 0) {
                if (billBadge.getVisibility() != View.GONE) {
                    billBadge.setVisibility(View.GONE);
                }
            } else if (unreadBillCount > 10) {
                if (billBadge.getVisibility() != View.VISIBLE) {
                    billBadge.setVisibility(View.VISIBLE);
                }
                billBadge.setText("10+");
            } else {
                if (billBadge.getVisibility() != View.VISIBLE) {
                    billBadge.setVisibility(View.VISIBLE);
                }
                billBadge.setText(String.valueOf(unreadBillCount));
            }
        }
    }
    /**
     * Fills the details view, then settles the bill menu, the paperless prompt and the top banner
     * subtitle before making the details view current.
     */
    private void applyAccountDetails(AccountDetails data){
        accountDetailsWrapper.setAccountDetails(data);
        unreadBillCount=data.getUnreadBillCount();
        // The bill item appears only for billing preference E on a registered customer whose
        // contract status is not FI; any other combination hides it if the menu exists.
        if(data.getBillingPreference().equals("E")&&myAccountRegistered==1&&!"FI".equals(contractStatus)){
            showBillMenuItem();
        }else{
            if (billMenuItem != null && billBadge != null) {
                billMenuItem.setVisible(false);
                billBadge.setVisibility(View.GONE);}
        }
        // Launches the paperless screen once per selection when the customer is registered, the
        // details report the prompt as not yet shown, the preference is not E and the status is
        // not FI; the flag is set right after launching so repeated detail loads do not stack
        // screens.
        if(!paperlessDialogShown&&myAccountRegistered==1&&!data.isPaperlessDialogueShown()&&!data.getBillingPreference().equals("E")&&!"FI".equals(contractStatus))
        {
            Intent intent = new Intent (this, PaperlessBillingOption.class);
            paperlessLauncher.launch (intent);
            paperlessDialogShown =true;
        }
        segmentationPresent = data.isSegmentationPresent();

        // The segmentation flag picks which of the two top banner subtitle strings is shown.
        if(segmentationPresent){
            topBannerSubtitle.setText(getString(R.string.top_banner_3_to_8));
        }else{
            topBannerSubtitle.setText(getString(R.string.top_banner_10_to_20));
        }
        showView(accountDetailsWrapper);
    }
    private void showNoAccounts() {
        showView(noAccountsView);
    }
    /**
     * An ApiError that allows adding an account gets the add-account button; every other error,
     * including ones that are not ApiErrors, gets retry, and the message text comes from the
     * provider.
     */
    private void showError(DialogTextProvider error) {
        if (error instanceof ApiError) {
            if (((ApiError) error).canAddAccount())
                setupAddAccountAction();
            else
                setupRetryAction();
        } else {
            setupRetryAction();
        }

        errorMessage.setText(error.getDisplayText(this));
        showView(errorView);
    }
    /**
     * Makes view the only visible one among the views passed here: the previous one becomes
     * INVISIBLE and the new one VISIBLE, passing the current view does nothing, and null just
     * hides the current one.
     */
    private void showView(View view) {
        if (currentView != view) {
            if (currentView != null)
                currentView.setVisibility(View.INVISIBLE);

            if (view != null)
                view.setVisibility(View.VISIBLE);

            currentView = view;
        }
    }

    /**
     * Opens notifications with a slide-in from the right, the same animation pair settings uses.
     */
    private void openNotifications() {
Intent intent = new Intent(DashboardActivity.this, NotificationActivity.class);
ActivityOptions options = ActivityOptions.makeCustomAnimation(this,
        R.anim.in_from_right, R.anim.out_to_left);

Bundle bundle = options.toBundle();
startActivity(intent, bundle);

    }

    private void openSettings() {
        Intent intent = new Intent(DashboardActivity.this, SettingsActivity.class);
        Bundle bundle = ActivityOptions.makeCustomAnimation(DashboardActivity.this, R.anim.in_from_right, R.anim.out_to_left).toBundle();
        startActivity(intent, bundle);
    }

    /**
     * Opens the same history screen as openPaymentHistory but with the viewBill extra set to
     * viewBills, which is all that tells the two entries apart.
     */
    private void openBillHistory() {
        Intent intent = new Intent(this, PaymentHistoryActivity.class);
        intent.putExtra("viewBill","viewBills");
        startActivity(intent);
    }

    private void openPaymentHistory() {
        Intent intent = new Intent(this, PaymentHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Registered in a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. Handles the result codes PaperlessBillingOption sets: 100 after opting
     * in and 101 after declining, while other codes such as a cancel change nothing.
     */
    ActivityResultLauncher<Intent> paperlessLauncher = registerForActivityResult (
            new ActivityResultContracts.StartActivityForResult (), new ActivityResultCallback<ActivityResult> () {
                @Override
                public void onActivityResult (ActivityResult result) {
                    if (result.getResultCode () == 100) {
                        showBillMenuItem();
                        Dialog confirmDialog =new DialogBuilder(DashboardActivity.this)
                                .setTitleAndMessage(getString(R.string.message_information),getString(R.string.message_paperless_submitted))
                                .addButton(getString(R.string.button_ok), new DialogBuilder.ButtonListener() {
                                    @Override
                                    public void onAction(DialogHandle h) {
                                        h.dismiss();
                                        // The confirmation cannot be cancelled and has this single
                                        // button, so dismissing it always goes through this
                                        // customer reload.
                                        loadCustomer();
                                    }
                                }).build();
                        confirmDialog.setCancelable(false);
                        confirmDialog.show();
                    } else {
                        // A decline hides the bill item again, with a guard because the menu may
                        // not exist yet.
                        if(result.getResultCode () == 101){
                            if (billMenuItem != null && billBadge != null) {
                                billMenuItem.setVisible(false);
                                billBadge.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            });

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The notification and settings items return true here; the bill item opens bill history
        // and then also returns the superclass result.
        switch (item.getItemId()) {
            case R.id.notificationMenuItem:
                openNotifications();
                return true;
            case R.id.billMenuItem:
                openBillHistory();
                break;
            case R.id.settingsMenuItem:
                openSettings();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
