/*
 * Hosts a multi-step report flow as fragments in one container and moves between them as each step
 * fragment's listener callback fires: location, then photo, additional info, flow, duration and
 * summary, ending in a confirmation screen. Report data lives in the BriroRoState singleton, which
 * this activity only resets or checks for submission. Back and the toolbar close item both go
 * through onBackPressed or onExitRequested, which pop a step, ask whether to discard, or reset the
 * state and leave. The toolbar is shown or hidden for the current fragment whenever one attaches
 * or the back stack changes.
 */
package com.mivetia.consumerapp.ui.briroro;

import app.briroro.BriroRoAdditionalInfoFragment;
import app.briroro.BriroRoConfirmationFragment;
import app.briroro.BriroRoDurationFragment;
import app.briroro.BriroRoFlowFragment;
import app.briroro.BriroRoLocationFragment;
import app.briroro.BriroRoPhotoFragment;
import app.briroro.BriroRoSummaryFragment;

import app.report.step.ReportStep;

import app.report.flow.ReportNavigator;
import navigation.ToolbarVisibilityProvider;

import app.report.leak.BriroRoState;

import app.security.ActionCounter;

import app.util.DialogBuilder;
import app.util.DialogFactory;
import app.util.ToolbarProvider;

import ui.dialog.DialogHandle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.ui.shared.components.CustomToolbar;

import ui.base.BaseNavActivity;

/**
 * The report leak activity. This manages the report leak flow.
 */
public class BriroRoActivity extends BaseNavActivity implements ReportNavigator, BriroRoLocationFragment.LocationListener,
        BriroRoPhotoFragment.PhotoListener, BriroRoFlowFragment.FlowListener, BriroRoAdditionalInfoFragment.AdditionalInfoListener,
        BriroRoDurationFragment.DurationListener, BriroRoSummaryFragment.SummaryListener, ToolbarProvider {

    /**
     * Set once in onCreate; updateToolbarVisibility skips the change while it is still null, and
     * getToolbar hands it out.
     */
    private CustomToolbar toolbar;
    /**
     * Becomes true only once the summary is confirmed, so from then on onExitRequested goes
     * straight to confirmExit without the discard prompt.
     */
    private boolean isDirty = false;

    /**
     * Dismiss listener for the options dialog shown by confirmExit, so closing that dialog in any
     * way ends the activity.
     */
    private void closeOnDialogDismiss(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Discard button action: drops the report state held by the singleton before finishing, so a
     * later flow starts from empty state.
     */
    private void discardReport(DialogHandle dialog) {
        BriroRoState.getInstance().resetInstance();
        finish();
    }

    /**
     * Back stack listener: a pop attaches no new fragment, so the one now in the container is
     * looked up to recompute the toolbar.
     */
    private void refreshToolbarVisibility() {
        updateToolbarVisibility(getSupportFragmentManager().findFragmentById(getContainerId()));
    }

    /**
     * Clears any earlier steps before placing the location step, so the flow restarts from it.
     */
    private void showLocationStep() {
        clearBackStack();
        replaceFragment(BriroRoLocationFragment.newInstance(), false);
    }

    /**
     * The toolbar is visible by default; only a fragment implementing ToolbarVisibilityProvider
     * can hide it, and a null fragment keeps it visible.
     */
    private void updateToolbarVisibility(Fragment currentFragment) {
        boolean toolbarVisible = true;
        if (currentFragment instanceof ToolbarVisibilityProvider) {
            toolbarVisible = ((ToolbarVisibilityProvider) currentFragment).isToolbarVisible();
        }
        if (toolbar != null) {
            toolbar.setVisibility(toolbarVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected String getScreenTitle() {
        return "report_leak";
    }

    @Override
    public void onFlowSaved() {
        showOrPopFragment(BriroRoDurationFragment.newInstance());
    }

    /**
     * Earlier steps are cleared before the confirmation screen is shown, and the flag then makes
     * later exits skip the discard prompt.
     */
    @Override
    public void onSummaryConfirmed() {
        clearBackStack();
        showOrPopFragment(BriroRoConfirmationFragment.newInstance());
        isDirty = true;
    }

    /**
     * Resets the report state in both branches. When ActionCounter's incrementAndCheckLimit
     * returns true an options dialog is shown and the activity finishes only when it is dismissed;
     * otherwise it finishes at once.
     */
    @Override
    public void confirmExit() {
        BriroRoState.getInstance().resetInstance();
        if (ActionCounter.getInstance().incrementAndCheckLimit(this)) {
            DialogHandle dialog = DialogFactory.createOptionsDialog(this, this::closeOnDialogDismiss);
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void showAdditionalInfoStep() {
        showOrPopFragment(BriroRoAdditionalInfoFragment.newInstance());
    }

    @Override
    public void onLocationConfirmed() {
        showOrPopFragment(BriroRoPhotoFragment.newInstance());
    }

    @Override
    protected int getContainerId() {
        return R.id.briroRoAppContent;
    }

    /**
     * Called from the close menu item and from back on the last entry. Before the summary is
     * confirmed it asks the user to discard; the state is only reset if they pick discard, and
     * cancel just closes the dialog.
     */
    @Override
    public void onExitRequested() {
        if (isDirty) {
            confirmExit();
        } else {
            new DialogBuilder(this)
                    .setTitleAndMessage("", getString(R.string.report_leak_dialog_exit_confirm_body))
                    .addTwoButtons(
                            getString(R.string.report_leak_discard), this::discardReport,
                            getString(R.string.cancel), Dialog::dismiss
                    )
                    .build().show();
        }
    }

    /**
     * Jumps to a named step; any step value without a case leaves the screen unchanged.
     */
    @Override
    public void navigateToStep(ReportStep step) {
        switch (step) {
            case AdditionalInfo:
                showOrPopFragment(BriroRoAdditionalInfoFragment.newInstance());
                break;
            case Duration:
                showOrPopFragment(BriroRoDurationFragment.newInstance());
                break;
            case Flow:
                showOrPopFragment(BriroRoFlowFragment.newInstance());
                break;
            case Location:
                showOrPopFragment(BriroRoLocationFragment.newInstance());
                break;
            case Photo:
                showOrPopFragment(BriroRoPhotoFragment.newInstance());
            break;
        }
    }

    @Override
    public void navigateToSummary() {
        showOrPopFragment(BriroRoSummaryFragment.newInstance());
    }

    @Override
    public void onAttachFragment(Fragment newFragment) {
        super.onAttachFragment(newFragment);
        updateToolbarVisibility(newFragment);
    }

    @Override
    public void onDurationSaved() {
        showOrPopFragment(BriroRoSummaryFragment.newInstance());
    }

    /**
     * Order matters: a submitted report exits through confirmExit whatever the back stack holds;
     * otherwise a single back stack entry takes the exit path instead of popping, and with more
     * entries the top step is popped.
     */
    @Override
    public void onBackPressed() {
        if (BriroRoState.getInstance().isSubmitted()) {
            confirmExit();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            onExitRequested();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_leak);

        toolbar = findViewById(R.id.toolbar);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registered before the first step is shown, so every later push or pop re-evaluates the
        // toolbar.
        getSupportFragmentManager().addOnBackStackChangedListener(this::refreshToolbarVisibility);

        // Only on a fresh start; after recreation the fragment manager restores the existing steps
        // itself.
        if (savedInstanceState == null) {
            showLocationStep();
        }

        // False after every creation, including recreation, since the flag is not kept in the
        // saved state.
        isDirty = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_leak_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.briroRoActionClose) {
            onExitRequested();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAdditionalInfoSaved() {
        showOrPopFragment(BriroRoFlowFragment.newInstance());
    }

    @Override
    public CustomToolbar getToolbar() {
        return toolbar;
    }

}
