/*
 * Shows the next payment's status, amount and due date, plus a pay button and a loading state.
 * setDetails picks one state in a fixed order: a missed payment first, then a missing next payment
 * date, then the payment plan. DD and DV show the due-date label, PC, ST and SO hide it, and any
 * other plan falls back to no payment due. Every state sets the amount through setAmount; all but
 * the missed state set the date through setDueDate, while the missed state reuses the due-date
 * text for an overdue note.
 */
package com.mivetia.consumerapp.ui.dashboard.components;

import app.util.AnimatorUtils;
import app.util.CurrencyFormatter;
import app.util.DateFormatter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;

import java.util.Date;

public class NextPaymentView
        extends CardView
{

    //region Fields

    private TextView dueDateLabel;
    private TextView statusText;
    private TextView amountText;
    private TextView dueDateText;
    /**
     * Visible while not loading and invisible while loading; setLoading sets it opposite to the
     * progress bar.
     */
    private View loadingOverlay;
    private Button payButton;
    private ProgressBar progressBar;

    //endregion

    //region Constructors

    public NextPaymentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    //endregion

    //region Initializations

    private void initViews()
    {
        View v = View.inflate(getContext(), R.layout.view_next_payment, null);
        addView(v);
        this.payButton = findViewById(R.id.nextPaymentPayButton);
        this.dueDateLabel = findViewById(R.id.nextPaymentDueDateLabel);
        this.amountText = findViewById(R.id.nextPaymentAmountText);
        this.dueDateText = findViewById(R.id.nextPaymentDueDateText);
        this.statusText = findViewById(R.id.nextPaymentStatusText);
        this.loadingOverlay = findViewById(R.id.nextPaymentLoadingOverlay);
        this.progressBar = findViewById(R.id.loadingBar);
    }

    //endregion

    //region Methods

    private void showNoPaymentDueState(AccountDetails ad)
    {
        this.statusText.setText(R.string.no_payment_due);
        // The no-payment-due state still shows the amount the account reports as next due.
        setAmount(ad.getNextPaymentDue());
        setDueDate(null);
        this.dueDateLabel.setVisibility(View.GONE);
    }

    private void showDirectDebitState(AccountDetails ad)
    {
        this.statusText.setText(R.string.next_direct_debit_amount_is);
        setAmount(ad.getNextPaymentDue());
        setDueDate(ad.getNextPaymentDate());
        this.dueDateLabel.setVisibility(View.VISIBLE);
    }

    private void showMissedPaymentState(AccountDetails ad)
    {
        this.statusText.setText(R.string.missed_direct_debit_amount_is);
        setAmount(ad.getNextPaymentDue());
        // The overdue note takes the place of the collection date in the same text view.
        showOverdueNote();
        this.dueDateLabel.setVisibility(View.GONE);
    }

    private void showScheduledPaymentState(AccountDetails ad)
    {
        this.statusText.setText(R.string.next_direct_debit_amount_is);
        setAmount(ad.getNextPaymentDue());
        setDueDate(ad.getNextPaymentDate());
        // Same as the direct-debit state except that the due-date label stays hidden.
        this.dueDateLabel.setVisibility(View.GONE);
    }

    //endregion

    //region Setters

    private void showOverdueNote() {
        this.dueDateText.setText(R.string.overdue_pay_immediately);
        this.dueDateText.setVisibility(View.VISIBLE);
    }

    /**
     * Zero counts as positive. A negative amount uses the negative pattern with its magnitude, so
     * -20 formats 20.
     */
    private void setAmount(double amount)
    {
        String amountString;
        if (amount >= 0.0D) {
            amountString = this.getContext().getString(R.string.pattern_monetaryamount_gbp, CurrencyFormatter.formatGbp(amount));
        } else {
            amountString = this.getContext().getString(R.string.pattern_monetaryamount_gbp_negative, CurrencyFormatter.formatGbp(-amount));
        }
        this.amountText.setText(amountString);
    }

    private void setDueDate(Date date)
    {
        // A null date hides the text instead of formatting it.
        if (date == null) {
            this.dueDateText.setVisibility(View.GONE);
        } else {
            this.dueDateText.setText(this.getContext().getString(R.string.when_will_be_collected, DateFormatter.formatDate(date)));
            this.dueDateText.setVisibility(View.VISIBLE);
        }
    }

    public void setDetails(AccountDetails ad)
    {
        // Ends loading before binding, so the overlay is revealed and the progress bar removed.
        setLoading(false);
        if (ad.hasMissedPayment())
        {
            showMissedPaymentState(ad);
            return;
        }
        if (ad.getNextPaymentDate() == null)
        {
            showNoPaymentDueState(ad);
            return;
        }
        switch (ad.getPaymentPlan())
        {
            case DD:
            case DV:
                showDirectDebitState(ad);
                break;
            case PC:
            case ST:
            case SO:
                showScheduledPaymentState(ad);
                break;
            default:
                showNoPaymentDueState(ad);
        }
    }

    public void setLoading(boolean loading)
    {
        // Fades the overlay in only when it is coming back from a previous setLoading(true); if it
        // is already visible, only the visibilities are set.
        if ((!loading) && (this.loadingOverlay.getVisibility() == View.INVISIBLE))
        {
            this.loadingOverlay.setAlpha(0.0F);
            AnimatorUtils.startAnimator(ObjectAnimator.ofFloat(this.loadingOverlay, "alpha",
                                                                 new float[] { 0.0F, 1.0F }));
        }
        this.loadingOverlay.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        // GONE rather than INVISIBLE, so the bar takes no space when not loading.
        this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces any earlier handler on the pay button.
     */
    public void setOnMakePaymentListener(View.OnClickListener makePaymentListener) {
        this.payButton.setOnClickListener(makePaymentListener);
    }

    //endregion
}
