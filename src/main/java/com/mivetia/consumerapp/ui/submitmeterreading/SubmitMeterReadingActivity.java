/*
 * Lets the user enter a reading for one meter, choose a reading date, optionally photograph the
 * meter, and submit the reading. On every resume it loads meter details and then account details
 * through DataManager, switching between loading, content and error views. The loaded
 * MeterDetails, the direct-debit flag and readingDate are the shared state that submitReading
 * packs into SubmitMeterReadingData. Submitting either opens the confirmation dialog at once, when
 * the chosen date is not after the day following the latest stored reading, or first asks the API
 * to validate the read and picks the dialog's mode from the returned error code. When onComplete
 * is called, the data cache is invalidated and the user returns to the dashboard, sometimes after
 * a session warning dialog.
 */
package com.mivetia.consumerapp.ui.submitmeterreading;

import app.util.DialogFactory;
import app.util.StatusBarUtils;
import app.util.DateFormatter;
import app.util.BrowserLauncher;
import helpers.CameraHelper;
import helpers.CameraHelper.CameraStateListener;
import app.meterreading.DatePickerFragment;
import app.meterreading.MeterReadingsDialogFragment;
import preview.PhotoPreview;
import app.model.SubmitMeterReadingData;
import app.meterreading.SubmitMeterReadingDialogFragment;
import app.security.ActionCounter;
import app.storage.SessionPreferences;
import errors.ApiError;
import api.ApiManager;
import api.Refreshable;
import api.ResponseCallback;
import errors.DialogTextProvider;
import ui.base.BaseActivity;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadValidationRequestModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadValidationResponseModel;
import com.mivetia.consumerapp.engine.data.DataListener;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.MeterDetails;
import com.mivetia.consumerapp.ui.dashboard.DashboardActivity;
import com.mivetia.consumerapp.ui.shared.activities.WebContentActivity;
import com.mivetia.consumerapp.ui.shared.components.LoadingButton;
import com.mivetia.consumerapp.ui.shared.components.PinArea;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen for reading meters
 */

public class SubmitMeterReadingActivity extends BaseActivity
        implements SubmitMeterReadingDialogFragment.SubmitMeterReadingListener, DatePickerFragment.OnDateChangedListener,
        Refreshable {

    /**
     * Shows readingDate through the generic_date_format string, and is written only by
     * setReadingDate so the text and the field stay in step.
     */
    private TextView dateText;

    private TextView locationText;

    private TextView serialNumberText;

    /**
     * Visible only when the meter has at least one stored reading; tapping it lists those
     * readings.
     */
    private TextView readingsLabel;

    /**
     * Error-view button whose label and click handler are swapped between refresh and help by
     * handleError.
     */
    private Button actionButton;

    /**
     * The loading, content and error views are switched by showLoading, showContent and
     * handleError.
     */
    private View loadingView;

    private View contentView;

    private View errorView;

    private TextView errorMessage;

    /**
     * Overlay for the captured photo; while it is showing, back and the close menu item hide it
     * instead of leaving the screen.
     */
    private PhotoPreview photoPreview;

    /**
     * The submit button is enabled only after onPinComplete, and every pin change disables it
     * again.
     */
    private PinArea pinArea;

    private LoadingButton submitButton;

    /**
     * Null until the first meter load succeeds; submitReading and onReadingsClicked read it, so
     * they rely on that load having finished.
     */
    private MeterDetails meterDetails;

    /**
     * Builds the external capture intent, carries its photo across instance state and deletes it
     * in finish.
     */
    private app.util.CameraHelper photoHelper;

    /**
     * Filled from account details and passed into every SubmitMeterReadingData built on submit.
     */
    private boolean isDirectDebit;

    /**
     * Taken from the saved state key "AccountNumber" when present, otherwise from the session's
     * current account.
     */
    private String accountNumber;

    private FloatingActionButton cameraFab;

    /**
     * Shown only when cameraHelper reports an available camera; this is rechecked on each onStart.
     */
    private View cameraContainer;

    /**
     * Recreated in every onStart and stopped in onStop, and also stopped before the external
     * capture intent is launched.
     */
    private CameraHelper cameraHelper;

    /**
     * Starts as the current time in onCreate and is changed by the date picker through
     * onDateChanged.
     */
    private Date readingDate;

    /**
     * Swaps the camera FAB icon between the close and camera drawables whenever the in-app camera
     * reports its active state.
     */
    private CameraStateListener stateListener = new CameraStateListener() {
        @Override
        public void onCameraStateChanged(boolean active) {
            SubmitMeterReadingActivity.this.cameraFab.setImageResource(active ? R.drawable.ic_camera_close : R.drawable.ic_camera);
        }
    };

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Picks one of three outcomes. A 401 whose key matches error_forbidden shows the screenshot
     * overlay and the session-expired dialog, whose refresh renews the session and restarts. A
     * server error offers the help action. Any other error offers refresh, which reloads meter
     * details. The error view is made visible only in the last two branches.
     */
    private void handleError(DialogTextProvider error) {
        if (error instanceof ApiError && ((ApiError) error).getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && error.getErrorKey().equals(getString(R.string.error_forbidden))) {
            showScreenshotOverlay();
            DialogFactory.showSessionExpiredDialog(SubmitMeterReadingActivity.this, new Refreshable() {
                @Override
                public void refresh() {
                    SubmitMeterReadingActivity.this.refreshSessionThenRestart();
                }
            });
        } else if (error instanceof ApiError && ((ApiError) error).isServerError()) {
            errorView.setVisibility(View.VISIBLE);
            showHelpAction();
        } else {
            errorView.setVisibility(View.VISIBLE);
            showRefreshAction();
        }

        // The message is set in all three branches, including the session-expired one.
        errorMessage.setText(error.getMessage(this));

        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * Chooses the dialog path from the latest stored reading. If the latest reading is 10 Mar
     * 09:00, meterDate is 11 Mar 09:00. A readingDate of 11 Mar 08:00 is not after it and opens
     * the dialog at once. A readingDate of 11 Mar 10:00 goes through API validation. With no
     * readings, readingIndex is -1, meterDate stays null and validation always runs.
     */
    private void submitReading() {
        int readingIndex = getLatestReadingIndex();
        Date meterDate = null;
        if (readingIndex >= 0) {
            meterDate = nextDay(meterDetails.getReadings().get(readingIndex).getDate());
        }
        if (meterDate != null && !readingDate.after(meterDate)) {

            // dialog's reading value is set to the prev reading till next 24 hours
            String prevReadingValue = null;
            // This branch is reached only when readingIndex >= 0, so the list is non-empty and the
            // value comes from the latest reading.
            if (meterDetails.getReadings().size() > 0) {
                prevReadingValue = (meterDetails.getReadings().get(readingIndex).getValue());
            }


            // Unlike the validated paths, this passes true and an empty last reading type, with no
            // validation response.
            SubmitMeterReadingData readingData =
                    new SubmitMeterReadingData(accountNumber, pinArea.getPin(), readingDate, meterDetails.getSerialNumber(),
                            prevReadingValue, isDirectDebit, true, "");
            SubmitMeterReadingDialogFragment dialog = SubmitMeterReadingDialogFragment.newInstance(readingData, this);
            dialog.show(getSupportFragmentManager(), "SubmitMeterReadingDialog");
        } else {
            //validate date and pass appropriate flag according to the API response model
            SubmitMeterReadValidationRequestModel request = new SubmitMeterReadValidationRequestModel(accountNumber, pinArea.getPin(), readingDate, meterDetails.getSerialNumber());
            // onRequestStarted puts the submit button into its loading state, and both completion
            // callbacks clear it before doing anything else.
            ApiManager.getInstance().validateMeterRead(request, new ResponseCallback<SubmitMeterReadValidationResponseModel>() {
                @Override
                public void onRequestCompleted(SubmitMeterReadValidationResponseModel response) {
                    submitButton.setLoading(false);
                    // Null values from the meter are replaced with "" so the dialog data never
                    // carries null for these two fields.
                    String lastReadingType = meterDetails.getLastReadingType() == null ? "" : meterDetails.getLastReadingType();
                    String lastRoutineRead = meterDetails.getLastRoutineRead() == null ? "" : meterDetails.getLastRoutineRead();


                    // the dialog's mode depends on the error code returned by the validation
                    SubmitMeterReadingData readingData;
                    // The codes are compared ignoring case. The first code builds data without the
                    // response and with the flag true. The second passes the response with the
                    // last flag true. Every other code, including a normal success, passes the
                    // response with the last flag false.
                    if (response.getErrorCode().equalsIgnoreCase("AWSamsvr1004")) {
                        readingData = new SubmitMeterReadingData(accountNumber, pinArea.getPin(), readingDate, meterDetails.getSerialNumber(),
                                lastRoutineRead, isDirectDebit, true, lastReadingType);
                    } else if (response.getErrorCode().equalsIgnoreCase("AWSamsgmd1007")) {
                        readingData = new SubmitMeterReadingData(accountNumber, pinArea.getPin(), readingDate,
                                meterDetails.getSerialNumber(), lastRoutineRead, isDirectDebit,
                                false, response, lastReadingType, true);
                    } else {
                        readingData = new SubmitMeterReadingData(accountNumber, pinArea.getPin(), readingDate,
                                meterDetails.getSerialNumber(),
                                lastRoutineRead, isDirectDebit, false, response, lastReadingType, false);
                    }
                    SubmitMeterReadingDialogFragment dialog = SubmitMeterReadingDialogFragment.newInstance(readingData, SubmitMeterReadingActivity.this);
                    dialog.show(getSupportFragmentManager(), "SubmitMeterReadingDialog");
                }

                @Override
                public void onRequestFailed(ApiError apiError) {
                    submitButton.setLoading(false);
                    // Applies the same session check as handleError. Other failures appear in an
                    // error dialog, and the content view, with the entered pin, stays on screen.
                    if (apiError.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && apiError.getErrorKey().equals(getString(R.string.error_forbidden))) {
                        showScreenshotOverlay();
                        DialogFactory.showSessionExpiredDialog(SubmitMeterReadingActivity.this, new Refreshable() {
                            @Override
                            public void refresh() {
                                SubmitMeterReadingActivity.this.refreshSessionThenRestart();
                            }
                        });
                    } else {
                        DialogFactory.createErrorDialog(SubmitMeterReadingActivity.this, apiError).show();
                    }
                }

                @Override
                public void onRequestStarted() {
                    submitButton.setLoading(true);
                }
            });
        }

    }

    /**
     * Adds one calendar day in the default time zone and keeps the time of day, so 31 Jan 14:00
     * becomes 1 Feb 14:00.
     */
    private Date nextDay(Date date) {
        Calendar meterDateCal = Calendar.getInstance();
        meterDateCal.setTime(date);
        meterDateCal.add(Calendar.DAY_OF_MONTH, 1);
        return meterDateCal.getTime();
    }

    /**
     * Stops the in-app camera before handing off to the capture intent. Request code 42 is matched
     * in onActivityResult. Without permission, code 420 routes a grant back here through
     * onRequestPermissionsResult.
     */
    private void takePhoto() {
        if (this.hasCameraPermission()) {
            cameraHelper.stopCamera();
            Intent photoIntent = photoHelper.createCaptureIntent("JPEG_meterreading_");
            startActivityForResult(photoIntent, 42);
        } else {
            requestCameraPermission(420);
        }
    }

    /**
     * The FAB icon follows the resulting camera state through stateListener.
     */
    private void toggleInAppCamera() {
        if (this.hasCameraPermission()) {
            cameraHelper.toggleCamera();
        } else {
            // After the permission is granted, 1337 resumes toggleInAppCamera.
            requestCameraPermission(1337);
        }
    }

    /**
     * Sets both the maximum and the current child count from getNumberOfDails, so the pin has
     * exactly that many digits.
     */
    private void showMeterDetails(MeterDetails details) {
        meterDetails = details;

        locationText.setText(details.getLocation().getDescription(this));
        serialNumberText.setText(String.format(getString(R.string.meter_details_serial_number), details.getSerialNumber()));
        locationText.setVisibility(View.VISIBLE);
        serialNumberText.setVisibility(View.VISIBLE);

        pinArea.setMaxChildCount(details.getNumberOfDails());
        pinArea.setChildCount(details.getNumberOfDails());

        readingsLabel.setVisibility(details.getReadings().size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showHelpAction() {
        actionButton.setText(R.string.navigation_help);
        actionButton.setOnClickListener(this::onHelpClicked);
    }

    private void showRefreshAction() {
        actionButton.setText(R.string.action_refresh);
        actionButton.setOnClickListener(this::onRefreshClicked);
    }

    /**
     * Returns the index of the reading with the latest date, or -1 for an empty list. Ties keep
     * the earlier index because before is strict, so dates [5 Mar, 9 Mar, 9 Mar, 1 Mar] give 1. If
     * the first date is null, no later reading replaces it and the result is 0.
     */
    private int getLatestReadingIndex() {

        int readingIndex = -1;
        Date latestReadDate = null;
        for (int i = 0; i < meterDetails.getReadings().size(); i++) {

            if (i == 0) {
                latestReadDate = meterDetails.getReadings().get(i).getDate();
                readingIndex = 0;
                continue;
            }
            if (latestReadDate != null && latestReadDate.before(meterDetails.getReadings().get(i).getDate())) {
                latestReadDate = meterDetails.getReadings().get(i).getDate();
                readingIndex = i;
            }
        }
        return readingIndex;
    }


    private boolean hasCameraPermission() {
        int cameraResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return cameraResult == PackageManager.PERMISSION_GRANTED;
    }

    private void onHelpClicked(View v) {
        BrowserLauncher.openHelp(this);
    }

    private void onRefreshClicked(View v) {
        loadMeterDetails();
    }

    /**
     * Uses the bitmap photoHelper holds; when it yields none, the preview is hidden instead of
     * left stale.
     */
    private void applyCapturedPhoto() {
        Bitmap photo = photoHelper.getPhotoBitmap();
        if (photo != null) {
            photoPreview.showPhoto(photo);
        } else {
            photoPreview.hide();
        }
    }

    private void onToggleCameraClicked(View v) {
        toggleInAppCamera();
    }

    private void onTakePhotoClicked(View v) {
        takePhoto();
    }

    /**
     * The picker opens on the current readingDate, and the chosen date comes back through
     * onDateChanged.
     */
    private void onDateClicked(View v) {
        DatePickerFragment.newInstance(readingDate).show(getSupportFragmentManager(), "");
    }

    private void onReadingsClicked(View v) {
        MeterReadingsDialogFragment readingsDialog = MeterReadingsDialogFragment.newInstance(meterDetails.getReadings(), meterDetails.getSerialNumber());
        readingsDialog.show(getSupportFragmentManager(), "");
    }

    private void onSubmitClicked(View v) {
        submitReading();
    }

    /**
     * Runs after the session warning dialog from onComplete is dismissed.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        navigateToDashboard();
    }

    private void requestCameraPermission(int requestCode) {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Chained after a successful meter load, so the content view appears only once both meter and
     * account details have arrived.
     */
    private void loadAccountDetails() {
        DataListener<AccountDetails> listener = new DataListener<AccountDetails>() {
            @Override
            public void onUpdateCompleted(AccountDetails data) {
                isDirectDebit = data.isDirectDebit();
                showContent();
            }

            @Override
            public void onUpdateFailed(AccountDetails data, DialogTextProvider error) {
                handleError(error);
            }

            @Override
            public void onUpdateStarted() {
                showLoading();
            }
        };
        DataManager.getManager().requestAccountDetails(accountNumber, listener);
    }

    /**
     * Runs on every onResume and from the error view's refresh action; on success it continues to
     * the account load.
     */
    private void loadMeterDetails() {
        DataListener<MeterDetails> listener = new DataListener<MeterDetails>() {
            @Override
            public void onUpdateCompleted(MeterDetails data) {
                showMeterDetails(data);
                loadAccountDetails();
            }

            @Override
            public void onUpdateFailed(MeterDetails data, DialogTextProvider error) {
                handleError(error);
            }

            @Override
            public void onUpdateStarted() {
                showLoading();
            }
        };

        DataManager.getManager().requestMeterDetails(accountNumber, listener);
    }

    /**
     * If a DashboardActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
     * activities above it, including this one.
     */
    private void navigateToDashboard() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this,
                R.anim.dashboard_enter, R.anim.activity_slide_out);
        startActivity(intent, options.toBundle());
    }

    /**
     * The only writer of readingDate, so the displayed text always matches the value sent on
     * submit.
     */
    private void setReadingDate(Date date) {
        readingDate = date;
        dateText.setText(String.format(getString(R.string.generic_date_format), DateFormatter.format(date)));
    }

    private void openWebContent() {
        WebContentActivity.showMeterReadingHelp(this);
    }

    @Override
    protected String getScreenTitle() {
        return "meter_readings";
    }

    @Override
    public void onTellUsClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.tell_us_url)));
        startActivity(intent);
    }

    /**
     * Deletes the photo held by photoHelper once the screen finishes, so a captured image does not
     * outlive it.
     */
    @Override
    public void finish() {
        super.finish();
        photoHelper.deletePhoto();
    }

    @Override
    public void onDateChanged(Date date, boolean timeViewsHidden, boolean forEndDate) {
        setReadingDate(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 42 && resultCode == RESULT_OK) {
            // show the preview after a delay, longer in landscape
            int delay = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1000 : 300;
            new Handler().postDelayed(this::applyCapturedPhoto, delay);
        }
    }

    @Override
    public void onBackPressed() {
        if (photoPreview.isShowing()) {
            photoPreview.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_submit_meter_reading);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.c_orange));
        StatusBarUtils.applyWindowInsets(findViewById(android.R.id.content));

        setupToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle(R.string.section_meter_readings);

        if (savedInstanceState != null && savedInstanceState.containsKey("AccountNumber")) {
            accountNumber = savedInstanceState.getString("AccountNumber");
        } else {
            accountNumber = SessionPreferences.getInstance().getCurrentAccount().getAccountNumber();
        }

        this.photoPreview = new PhotoPreview(this, toolbar);

        this.cameraContainer = findViewById(R.id.shared_camera_container);
        this.cameraFab = findViewById(R.id.shared_camera_fab);
        this.cameraFab.setVisibility(View.VISIBLE);
        this.cameraFab.setOnClickListener(this::onToggleCameraClicked);
        FloatingActionButton takePhotoFab = findViewById(R.id.shared_camera_capture_fab);
        takePhotoFab.setOnClickListener(this::onTakePhotoClicked);

        dateText = findViewById(R.id.submit_meter_date);
        // The reading date defaults to the moment the screen is created.
        setReadingDate(Calendar.getInstance().getTime());
        findViewById(R.id.submit_meter_date_btn).setOnClickListener(this::onDateClicked);

        readingsLabel = findViewById(R.id.submit_meter_readings_label);
        readingsLabel.setOnClickListener(this::onReadingsClicked);

        submitButton = findViewById(R.id.submit_meter_submit_btn);
        submitButton.setOnClickListener(this::onSubmitClicked);
        // Submit stays disabled until the pin area reports a complete entry.
        submitButton.setEnabled(false);

        pinArea = findViewById(R.id.submit_meter_pinarea);
        pinArea.setListener(new PinArea.PinListener() {
            @Override
            public void onPinChanged(String value) {
                submitButton.setEnabled(false);
            }

            @Override
            public void onPinComplete() {
                submitButton.setEnabled(true);
            }
        });
        photoHelper = new app.util.CameraHelper(this);

        // meter details & loading / error
        locationText = findViewById(R.id.submit_meter_location);
        serialNumberText = findViewById(R.id.submit_meter_serial);
        loadingView = findViewById(R.id.shared_loading_container);
        contentView = findViewById(R.id.submit_meter_content_wrapper);
        errorView = findViewById(R.id.shared_error_container);
        errorMessage = findViewById(R.id.shared_error_message);
        actionButton = findViewById(R.id.shared_error_action);
        // The error action starts as refresh until handleError picks otherwise.
        showRefreshAction();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menu_help:
                openWebContent();
                return true;

            case R.id.menu_close:
                photoPreview.hide();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (photoPreview.isShowing()) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_close, menu);
        } else {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_help, menu);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // once we have the requested permission, we can continue camera requests
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 420: {
                    // take photo
                    takePhoto();
                    break;
                }

                case 1337: {
                    // open or close the in-app camera
                    toggleInAppCamera();
                    break;
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (photoHelper != null) {
            photoHelper.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMeterDetails();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (photoHelper != null) {
            photoHelper.saveState(outState);
        }
        outState.putString("AccountNumber", accountNumber);
    }

    @Override
    protected void onStart() {
        super.onStart();

        cameraHelper = new CameraHelper(this, stateListener);
        cameraContainer.setVisibility(cameraHelper.isCameraAvailable() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraHelper.stopCamera();
    }

    @Override
    public void refresh() {
        refreshSessionThenRestart();
    }

    @Override
    public void onComplete() {
        // clear the data cache to ensure everything gets up to date data
        DataManager.getManager().invalidate();

        // when the counter says so, show a dialog first and open the dashboard once it is dismissed
        if (ActionCounter.getInstance().incrementAndCheckLimit(this))
            DialogFactory.createSessionWarningDialog(SubmitMeterReadingActivity.this, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SubmitMeterReadingActivity.this.onDialogDismissed(dialog);
                }
            }).show();
        else
            navigateToDashboard();
    }
}
