/*
 * Shows an account's statement history (bills and payments) in a list inside a parallax-scrolling
 * container, with filtering by statement type and date range, and opens a chosen statement as a
 * PDF. On every resume it asks DataManager for account details and then for statement history.
 * Depending on the result it switches between the loading, error, empty and content views. Filter
 * state sits in fields that the launching intent sets ("viewBills" locks the list to bill types
 * and hides the filter button) or that the filter sheet's onFilter callback sets, and applyFilters
 * reads those fields when statements are shown. Selecting a document stores its id; on API 29 and
 * below the write-storage permission is requested first, and the download then decodes the Base64
 * body into a file and opens it in the PDF viewer.
 */
package com.mivetia.consumerapp.ui.paymenthistory;

import app.util.StatusBarUtils;
import app.util.DialogFactory;
import app.util.AnimatorUtils;
import app.util.BrowserLauncher;
import app.meterreading.DatePickerFragment;
import app.billing.ui.StatementAdapter;
import app.billing.ui.StatementFilterSheet;
import app.storage.SessionPreferences;
import api.ApiManager;
import api.ResponseCallback;
import api.Refreshable;
import errors.ApiError;
import errors.DialogTextProvider;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.GetPdfBillRequestModel;
import com.mivetia.consumerapp.engine.data.DataListener;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.StatementHistory;
import com.mivetia.consumerapp.engine.data.simpleobjects.Statement;
import com.mivetia.consumerapp.engine.data.simpleobjects.StatementType;
import com.mivetia.consumerapp.ui.paybill.PayBillActivity;
import com.mivetia.consumerapp.ui.shared.activities.PdfViewerActivity;
import com.mivetia.consumerapp.ui.shared.activities.WebContentActivity;
import com.mivetia.consumerapp.ui.shared.components.parallax.ParallaxContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import ui.base.BaseActivity;

/**
 * Implements the parallax scroll, date picker and filter sheet listener interfaces, so all three
 * report back to this activity.
 */
public class PaymentHistoryActivity extends BaseActivity implements ParallaxContainer.VerticalScrollListener, DatePickerFragment.OnDateChangedListener, StatementFilterSheet.FilterListener {

    /**
     * Used as the empty-state screen: only showEmptyState makes it visible, and it is always shown
     * in alternation with parallaxContainer.
     */
    private ViewGroup loadingLayout;

    private ParallaxContainer parallaxContainer;

    private View headerView;

    /**
     * The content, loading indicator and error views live inside the parallax container; the show*
     * helpers switch them so that normally only one of them is visible.
     */
    private View contentView;
    private View loadingIndicator;

    private View errorView;
    private TextView errorMessage;
    private Button retryButton;

    private Button filterButton;
    private StatementFilterSheet filterSheet;

    private FrameLayout emptyContainer;
    private TextView emptyMessage;

    /**
     * Filter state read by applyFilters: ALL keeps every type, and the date range applies only
     * when fromDate and toDate are both set.
     */
    private StatementFilterSheet.FilterType filterType = StatementFilterSheet.FilterType.ALL;
    private Date fromDate = null;
    private Date toDate = null;
    /**
     * True only after onFilter receives a type other than ALL or any date; it selects the
     * search-style empty message in showStatements.
     */
    private Boolean isFiltered = false;
    /**
     * Set from the "viewBills" intent extra and cleared by onFilter, so a choice made in the
     * filter sheet overrides the intent's bill-only preset.
     */
    private Boolean billsOnly = false;
    /**
     * Written when a document is selected and read later by downloadBillPdf, which may run only
     * after the permission result arrives; it also forms the downloaded file's name.
     */
    public String documentId = "";

    /**
     * Restored from saved state when present, otherwise taken from the session's account summary;
     * it is sent with every data and PDF request.
     */
    private String accountNumber;
    /**
     * Created for each document selection and dismissed on download success, on a non-token
     * failure, or on permission denial.
     */
    private Dialog progressDialog = null;

    private AccountDetails accountDetails = new AccountDetails();

    private StatementAdapter statementAdapter;
    /**
     * Copied from the adapter's invalidate flag; when true, DataManager is invalidated after the
     * PDF has been written.
     */
    private boolean invalidateAfterDownload;

    /**
     * Matched in onRequestPermissionsResult to recognise the storage permission request made on
     * document selection.
     */
    private static int permissionRequestCode = 1;

    /**
     * Registered in onCreate and removed in onDestroy; invalidation notices are ignored, and data
     * is reloaded from onResume instead.
     */
    private DataManager.DataManagerListener dataListener = new DataManager.DataManagerListener() {
        @Override
        public void onDataInvalidated() {
            // ignore
        }
    };

    /**
     * Builds and wires the views, the adapter and the filter button; no data is requested here,
     * because loadAccountDetails runs from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_payment_history );
        StatusBarUtils.applyStatusBarInsets(getWindow(), findViewById(android.R.id.content), false);

        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        // A saved account number takes priority over the session summary, so a recreated activity
        // keeps showing the same account.
        if( savedInstanceState != null && savedInstanceState.containsKey( "AccountNumber" ) )
        {
            accountNumber = savedInstanceState.getString( "AccountNumber" );
        }
        else
        {
            accountNumber = SessionPreferences.getInstance().getAccountSummary().getAccountNumber();
        }

        loadingLayout = this.findViewById( R.id.payment_history_loading_layout );

        parallaxContainer = this.findViewById( R.id.payment_history_parallax_layout );
        parallaxContainer.setVerticalScrollListener( this );
        parallaxContainer.setToolbar( toolbar );
        parallaxContainer.setStatusBarInset(true);

        loadingLayout.setVisibility( View.GONE );
        parallaxContainer.setVisibility( View.VISIBLE );

        headerView = this.findViewById( R.id.payment_history_header_layout );

        // Animates layout changes within the content container.
        ViewGroup contentContainer = this.findViewById(R.id.payment_history_parallax_container);
        LayoutTransition contentLayoutTransition = new LayoutTransition();
        contentLayoutTransition.setDuration(AnimatorUtils.durationMillis);

        // Changing and disappearing views wait 100 ms while appearing views start at once, all
        // with the shared animation duration.
        contentLayoutTransition.setStartDelay(LayoutTransition.CHANGING, 100);
        contentLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        contentLayoutTransition.setStartDelay(LayoutTransition.DISAPPEARING, 100);

        contentContainer.setLayoutTransition(contentLayoutTransition);

        contentView = this.findViewById( R.id.payment_history_content_layout );
        loadingIndicator = this.findViewById( R.id.payment_history_loading_indicator );

        errorView = this.findViewById( R.id.payment_history_error_layout );
        retryButton = this.findViewById( R.id.payment_history_retry_button );
        filterButton = this.findViewById( R.id.payment_history_filter_button );

        emptyContainer = this.findViewById(R.id.payment_history_empty_state_frame);
        emptyMessage =  this.findViewById(R.id.payment_history_empty_state_message);

        RecyclerView recyclerView = this.findViewById( R.id.payment_history_statement_recyclerview );
        // Disabled so the list does not take part in nested scrolling and scrolling is left to the
        // enclosing parallax container.
        recyclerView.setNestedScrollingEnabled( false );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
        recyclerView.setLayoutManager( linearLayoutManager );

        errorMessage = this.findViewById( R.id.payment_history_error_message );
        // The error button starts out wired to reload; showError may later rewire it to open the
        // pay-bill website.
        showRetryButton();

        // set data
        Bundle data = getIntent().getExtras();
        // This must happen before the adapter is built, because billsOnly is passed to its
        // constructor.
        if (data != null) {
            String billSelector = data.getString("viewBill");
            if (billSelector.equals("viewBills")) {
                billsOnly = true;
                }
        }

        statementAdapter = new StatementAdapter(this, billsOnly, new StatementAdapter.StatementActionListener() {
            @Override
            public void onDocumentSelected( String documentId, int position, boolean invalidate ) {
                // The dialog cannot be cancelled, so the screen stays blocked until the download
                // finishes, fails or the permission is denied.
                progressDialog = DialogFactory.createSpacerDialog( PaymentHistoryActivity.this );
                progressDialog.setCancelable( false );
                progressDialog.show();

                // The id and flag are kept in fields because on older devices the download starts
                // later, from onRequestPermissionsResult.
                PaymentHistoryActivity.this.documentId = documentId;
                PaymentHistoryActivity.this.invalidateAfterDownload = invalidate;

                // On API 29 (Q) and below the download waits for the WRITE_EXTERNAL_STORAGE
                // result; on newer versions it starts immediately.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    ActivityCompat.requestPermissions(PaymentHistoryActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                }
                else {
                    downloadBillPdf();
                }
            }

            @Override
            public void onInfoClicked() {
                startActivity( new Intent( PaymentHistoryActivity.this, PayBillActivity.class ) );
            }
        } );
        recyclerView.setAdapter( statementAdapter );

        DataManager.getManager().addDataManagerListener( dataListener );

        // Runs after filterButton has been found, because a bill-only intent hides that button.
        initFilterFromIntent();

        filterButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is created on each click, seeded with the current type and dates so
                // it reopens with the previous choices; the result comes back through onFilter.
                filterSheet = new StatementFilterSheet(getSupportFragmentManager(), getBaseContext(), filterType, PaymentHistoryActivity.this, fromDate,
                        toDate);
                // The tag must match the one onDateChanged uses to find this sheet again.
                filterSheet.show(getSupportFragmentManager(), "Payment Filter Bottom Sheet");
            }
        } );
    }

    @Override
    protected String getScreenTitle() {
        return "payment_history";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so the data is requested
        // again each time the user returns to the screen.
        loadAccountDetails();
    }

    @Override
    protected void onDestroy() {
        DataManager.getManager().removeDataManagerListener( dataListener );

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate( R.menu.menu_payment_history, menu );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        int id = item.getItemId();

        if( id == R.id.menu_payment_history_help )
        {
            showHelp();
            return true;
        }

        if( id == android.R.id.home )
        {
            // Up invalidates DataManager's data before the activity finishes.
            DataManager.getManager().invalidate();
            finish();
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onScrolled( float scrollPosition ) {
        // Only scrolling beyond the header height moves the header. For example, with a 300 px
        // header, a scroll of 450 gives a translation of 150, and a scroll of 200 gives 0.
        float translation = Math.max( scrollPosition - parallaxContainer.getHeaderHeight(), 0.0f );
        headerView.setTranslationY( translation );
    }

    /**
     * The preset filter is static and shared by the sheets, so it is cleared first; otherwise a
     * preset from an earlier launch would carry over.
     */
    public void initFilterFromIntent() {
        StatementFilterSheet.setPresetFilter(null);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            String billSelector = data.getString("viewBill");
            if (billSelector.equals("viewBills")) {
                billsOnly = true;
                // Bill-only mode leaves isFiltered false, so showStatements takes its billsOnly
                // branch and shows the "no bills" message rather than the search one.
                isFiltered = false;
                filterButton.setVisibility(View.GONE);
                filterType = StatementFilterSheet.FilterType.BILL;
                StatementFilterSheet.setPresetFilter(billSelector);
            }

            else {
                filterType = StatementFilterSheet.FilterType.ALL;
            }
        }
        else {
            // With no extras the full, unfiltered list is shown.
            filterType = StatementFilterSheet.FilterType.ALL;
            billsOnly = false;
        }
    }

    @Override
    public void onDateChanged(Date date, boolean timeViewsHidden, boolean forEndDate){
        // Date picks come from the open filter sheet: the instance created by the filter button,
        // or the one the system rebuilt after a rotation, found by its tag.
        filterSheet = (StatementFilterSheet) getSupportFragmentManager().findFragmentByTag("Payment Filter Bottom Sheet");
        // The activity only relays the picked date; the sheet reports the final choice later
        // through onFilter.
        filterSheet.onDateChanged(date, timeViewsHidden, forEndDate);
    }

    @Override
    public void onFilter(StatementFilterSheet.FilterType filterType, Date fromDate, Date toDate){
        billsOnly = false;
        this.filterType = filterType;
        this.fromDate = fromDate;
        this.toDate=toDate;
        // For example, ALL with no dates gives false and the whole list is shown, while BILL with
        // no dates, or ALL with a from-date, gives true.
        isFiltered = filterType != StatementFilterSheet.FilterType.ALL || fromDate != null || toDate != null;

        // Reloads from the start, so the new filter is applied when showStatements receives the
        // statements.
        loadAccountDetails();
    }

    /**
     * First keeps the statement types that belong to the chosen category, then narrows by date.
     * For ALL the input list instance itself is passed on.
     */
    private List<Statement> applyFilters(List<Statement> statements) {
        List<Statement> filteredStatements = new ArrayList<Statement>();
        List<StatementType> statementTypes = new ArrayList<StatementType>();


        switch (filterType) {
            case PAYMENT:
                statementTypes.add(StatementType.Payment);
                statementTypes.add(StatementType.ArrearsAllowance);
                statementTypes.add(StatementType.RefundReversal);
                statementTypes.add(StatementType.Refund);
                statementTypes.add(StatementType.PaymentTransferredOut);
                statementTypes.add(StatementType.PaymentReversal);
                statementTypes.add(StatementType.Miscellaneous);
                filteredStatements = filterByStatementTypes(statementTypes, statements);
                break;
            case BILL:
                statementTypes.add(StatementType.Bill);
                statementTypes.add(StatementType.CancelledBill);
                statementTypes.add(StatementType.CourtBill);
                filteredStatements = filterByStatementTypes(statementTypes, statements);
                break;
            case ALL:
                filteredStatements = statements;
                break;
        }

        // A single date on its own does not filter anything, even though isFiltered is then true.
        if (fromDate != null && toDate != null) {
            filteredStatements = filterByDateRange(filteredStatements);
        }

        return filteredStatements;
    }

    /**
     * Both bounds are inclusive: with fromDate 1 March and toDate 31 March, statements stamped
     * exactly at either instant are kept, and anything earlier or later is dropped.
     */
    private List<Statement> filterByDateRange(List<Statement> statements) {
        List<Statement> filteredStatements = new ArrayList<Statement>();
        for (int i = 0; i < statements.size(); i++) {
            if (!statements.get(i).getTimestamp().before(fromDate) && !statements.get(i).getTimestamp().after(toDate))
            {
                filteredStatements.add(statements.get(i));
            }
        }
        return filteredStatements;
    }

    /**
     * Keeps the input order. Each statement is compared against every wanted type, and because the
     * lists built in applyFilters hold distinct types, a statement is added at most once.
     */
    private List<Statement> filterByStatementTypes(List<StatementType> statementTypes, List<Statement> statements){
        List<Statement> filteredStatements = new ArrayList<Statement>();
        for (int i = 0; i < statements.size(); i++) {
            for (int j = 0; j < statementTypes.size(); j++){
                if (statements.get(i).getStatementType() == statementTypes.get(j)){
                    filteredStatements.add(statements.get(i));
                }
            }
        }
        return filteredStatements;
    }

    /**
     * Turns the error view's button into a link to the pay-bill website, used when the API error
     * reports that action is required.
     */
    private void showPayBillButton() {
        retryButton.setText( R.string.pay_bill_screen_title );
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserLauncher.openWebsite(PaymentHistoryActivity.this);
            }
        });
    }

    private void showRetryButton() {
        retryButton.setText( R.string.retry_button_label );
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAccountDetails();
            }
        });
    }

    private File downloadedFile = null;

    /**
     * Sends the current accountNumber and documentId; the response body is the whole PDF as a
     * Base64 string.
     */
    private void downloadBillPdf() {
        // Request the document
        final GetPdfBillRequestModel requestModel = new GetPdfBillRequestModel();
        requestModel.setAccountNumber(accountNumber);
        requestModel.setDocumentId(documentId);

        ApiManager.getInstance().getPdfBill(requestModel, new ResponseCallback<String>() {
            @Override
            public void onRequestStarted() {

            }

            @Override
            public void onRequestCompleted(String response) {
                // The dialog is dismissed before the file work, so it closes whether the write
                // succeeds or fails.
                if( progressDialog != null )
                    progressDialog.dismiss();

                try
                {
                    // The file goes into the app-specific external documents directory and is
                    // named after the document id, so downloading the same document again
                    // overwrites the same file.
                    File directory = getExternalFilesDir( Environment.DIRECTORY_DOCUMENTS );
                    File file = new File(directory, "DownloadBill-" + documentId + ".pdf" );

                    // mkdir creates only the last directory level.
                    if( !directory.exists() )
                        directory.mkdir();

                    if( !file.exists() )
                        file.createNewFile();

                    // The response body is the PDF as Base64.
                    byte[] pdfAsBytes = Base64.decode( response, Base64.DEFAULT );
                    try (FileOutputStream os = new FileOutputStream( file, false )) {
                        os.write( pdfAsBytes );
                        os.flush();
                    }

                    downloadedFile = file;

                    // Invalidation happens only after the file has been written successfully.
                    if (invalidateAfterDownload) {
                        DataManager.getManager().invalidate();
                    }

                    PdfViewerActivity.start(PaymentHistoryActivity.this, downloadedFile);
                }
                catch( Exception ex )
                {
                    // A decode or write failure is logged and reported; the viewer is not started.
                    ex.printStackTrace();
                    DialogFactory.createDefaultErrorDialog(PaymentHistoryActivity.this).show();
                }
            }

            @Override
            public void onRequestFailed(ApiError error) {
                // An unauthorized response carrying the invalid-token message covers the screen
                // and prompts for a session refresh and restart; any other failure dismisses the
                // dialog, if one exists, and shows an alert built from the error.
                if (error.getStatusCode() == HttpsURLConnection.HTTP_UNAUTHORIZED && error.getErrorMessage().equals(getString(R.string.error_message_invalid_auth_token))) {
                    showScreenshotOverlay();
                    DialogFactory.showPromptDialog(PaymentHistoryActivity.this, new Refreshable() {
                        @Override
                        public void refresh() {
                            refreshSessionThenRestart();
                        }
                    });
                } else if(progressDialog != null) {
                    progressDialog.dismiss();
                    DialogFactory.createAlertFromProvider(PaymentHistoryActivity.this, error).show();
                }
            }
        });
        // If finished downloading then open the details in a new activity as a pdf
    }

    /**
     * The first step of a two-step load: statement history is requested only after account details
     * complete, and those details are passed along to the adapter.
     */
    private void loadAccountDetails() {
        DataManager.getManager().requestAccountDetails( accountNumber, new DataListener<AccountDetails>() {
            @Override
            public void onUpdateStarted() {
                PaymentHistoryActivity.this.showLoading();
            }

            @Override
            public void onUpdateCompleted( AccountDetails model ) {
                loadStatementHistory( model );
            }

            @Override
            public void onUpdateFailed( AccountDetails model, DialogTextProvider reason ) {
                PaymentHistoryActivity.this.showError(reason);
            }
        } );
    }

    /**
     * The parameter holds the details from the first request and is what gets handed to the
     * adapter together with the statements.
     */
    private void loadStatementHistory( final AccountDetails accountDetails ) {
        DataManager.getManager().requestStatementHistory( accountNumber, new DataListener<StatementHistory>() {
            @Override
            public void onUpdateStarted() {
                PaymentHistoryActivity.this.showLoading();
            }

            @Override
            public void onUpdateCompleted( StatementHistory model ) {
                // Null and empty histories are treated the same. Bill-only mode shows the "no
                // bills" message inside the parallax content; otherwise the separate empty-state
                // layout replaces the whole container.
                if (model.getHistory()==null || model.getHistory().isEmpty()) {
                    if (!billsOnly) {
                        showEmptyState();
                    }
                    else {
                        emptyMessage.setText(getString(R.string.empty_state_message_no_bills));
                        emptyContainer.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                        loadingIndicator.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    }
                }
                else {

                    PaymentHistoryActivity.this.showStatements(model.getHistory(), accountDetails);
                }

            }

            @Override
            public void onUpdateFailed( StatementHistory model, DialogTextProvider reason ) {
                PaymentHistoryActivity.this.showError(reason);
            }
        } );
    }

    /**
     * Hides the whole parallax container and shows the separate layout, which is the only place
     * that layout becomes visible.
     */
    private void showEmptyState() {
        loadingLayout.setVisibility( View.VISIBLE );
        parallaxContainer.setVisibility( View.GONE );

        contentView.setVisibility( View.VISIBLE );
        loadingIndicator.setVisibility( View.GONE );
        errorView.setVisibility( View.GONE );
    }

    private void showHelp() {
        WebContentActivity.showPaymentHistoryHelp( this );
    }

    /**
     * The loading indicator is shown while the content and error views are hidden, and the
     * parallax container is made visible again in case the empty state had hidden it.
     */
    private void showLoading() {
        loadingLayout.setVisibility( View.GONE );
        parallaxContainer.setVisibility( View.VISIBLE );

        contentView.setVisibility( View.GONE );
        loadingIndicator.setVisibility( View.VISIBLE );
        errorView.setVisibility( View.GONE );
    }

    /**
     * Handles three cases: an expired token shows the refresh prompt, an action-required API error
     * offers the pay-bill button, and any other error offers retry. The message text is set in
     * every case.
     */
    private void showError(DialogTextProvider error) {
        loadingLayout.setVisibility( View.GONE );
        parallaxContainer.setVisibility( View.VISIBLE );

        contentView.setVisibility( View.GONE );
        loadingIndicator.setVisibility( View.GONE );
        if (error instanceof ApiError){
            ApiError apiError = (ApiError)error;
            if (apiError.getStatusCode() == HttpsURLConnection.HTTP_UNAUTHORIZED && error.getErrorMessage().equals(getString(R.string.error_message_invalid_auth_token))) {
                showScreenshotOverlay();
                DialogFactory.showPromptDialog(this, new Refreshable() {
                    @Override
                    public void refresh() {
                        refreshSessionThenRestart();
                    }
                });
            } else if (apiError.isActionRequired()) {
                errorView.setVisibility(View.VISIBLE);
                showPayBillButton();
            } else {
                errorView.setVisibility( View.VISIBLE );
                showRetryButton();
            }
        }
        else {
            errorView.setVisibility( View.VISIBLE );
            showRetryButton();
        }
        errorMessage.setText(error.getDisplayText(this));
    }

    /**
     * Chooses one of three lists: the user's filter with the search empty message, bill types for
     * bill-only mode with the "no bills" message, or the full list.
     */
    private void showStatements(List<Statement> statements, AccountDetails accountDetails) {
        loadingLayout.setVisibility( View.GONE );
        parallaxContainer.setVisibility( View.VISIBLE );
        if (isFiltered) {
                if (applyFilters(statements).size()>0) {
                    contentView.setVisibility(View.VISIBLE);
                    statementAdapter.setStatements(applyFilters(statements), accountDetails);
                    emptyContainer.setVisibility(View.GONE);
                }
                else {
                    emptyMessage.setText(getString(R.string.empty_state_message_search));
                    emptyContainer.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }
        }
        else {
            if (billsOnly){
                // Reasserts BILL so that applyFilters selects bill types in this mode.
                filterType = StatementFilterSheet.FilterType.BILL;
                if (applyFilters(statements).size()>0) {
                    contentView.setVisibility(View.VISIBLE);
                    statementAdapter.setStatements(applyFilters(statements), accountDetails);
                    emptyContainer.setVisibility(View.GONE);
                }
                else {
                    emptyMessage.setText(getString(R.string.empty_state_message_no_bills));
                    emptyContainer.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                }

            }
            else {
                contentView.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
                statementAdapter.setStatements(statements, accountDetails);
            }
        }
        // Refreshes the list after whichever branch ran, including branches where the adapter's
        // statements were not replaced.
        statementAdapter.notifyDataSetChanged();


        loadingIndicator.setVisibility( View.GONE );
        errorView.setVisibility( View.GONE );
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );

        // Only the account number is saved. After recreation the filter comes from the intent
        // again, and choices made in the filter sheet are lost.
        outState.putString( "AccountNumber", accountNumber );
    }

    /**
     * An empty grantResults array counts as a denial; denial shows a toast and closes the blocking
     * dialog so the screen can be used again.
     */
    @Override
    //Downloads the bill once the storage permission has been granted
        public void onRequestPermissionsResult ( int requestCode, String[] permissions, int[] grantResults )
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == permissionRequestCode) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadBillPdf();
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
}
