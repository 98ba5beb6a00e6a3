/*
 * Shows up to two payment history rows, or an empty state, with a button to open the full history
 * and a loading state. setPayments ends loading, then binds the first two list entries and hides
 * the second row when there is only one. setLoading swaps the content and a progress bar, and
 * fades the content in when it returns from hidden.
 */
package com.mivetia.consumerapp.ui.dashboard.components;

import app.util.AnimatorUtils;
import app.util.DateFormatter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.simpleobjects.AccountHistory;

import java.util.List;

public class PaymentHistoryView
        extends CardView
{
    //region Fields

    private Button viewHistoryButton;
    private ProgressBar loadingBar;
    private View firstPaymentRow;
    private View secondPaymentRow;
    private View historyContainer;
    private View emptyStateView;
    private LinearLayout contentLayout;

    //endregion

    //region Constructors

    public PaymentHistoryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    //endregion

    //region Initializations

    private void initViews()
    {
        View v = View.inflate(getContext(), R.layout.view_payment_history, null);
        addView(v);
        this.viewHistoryButton = findViewById(R.id.phViewHistoryButton);
        this.loadingBar = findViewById(R.id.loadingBar);
        this.contentLayout = findViewById(R.id.phContentsContainer);
        this.firstPaymentRow = findViewById(R.id.phPayment1);
        this.secondPaymentRow = findViewById(R.id.phPayment2);
        this.historyContainer = findViewById(R.id.phPaymentHistoryContainer);
        this.emptyStateView = findViewById(R.id.phEmptyStateView);
        // Read after the first layout pass, when the content has its height.
        post(() -> setMinimumHeight(this.contentLayout.getHeight()));
    }

    //endregion

    //region Methods

    private void bindPaymentRow(View rowView, AccountHistory payment)
    {
        // A missing payment hides the row with INVISIBLE, so the row keeps its space and the card
        // keeps its height.
        if (payment == null) {
            rowView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView)rowView.findViewById(R.id.rowAmountText)).setText(payment.getType().getDisplayAmount(getContext(),
                                                                                                            payment.getAmount()));
            ((TextView)rowView.findViewById(R.id.rowTypeText)).setText(payment.getType().getDisplayName(getContext()));
            ((TextView)rowView.findViewById(R.id.rowDateText)).setText(DateFormatter.formatDate(payment.getTimestamp()));
            rowView.setVisibility(View.VISIBLE);
        }
    }

    //endregion

    //region Setters

    public void setLoading(boolean loading)
    {
        // The fade runs only when the content was hidden by a previous setLoading(true).
        if ((!loading) && (this.contentLayout.getVisibility() == View.INVISIBLE))
        {
            this.contentLayout.setAlpha(0.0F);
            AnimatorUtils.startAnimator(ObjectAnimator.ofFloat(this.contentLayout, "alpha",
                                                                 new float[] { 0.0F, 1.0F }));
        }
        this.contentLayout.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        // GONE when idle, so the bar takes no space.
        this.loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces any earlier handler on the view-history button.
     */
    public void setOnViewPaymentHistoryListener(View.OnClickListener viewHistoryListener) {
        this.viewHistoryButton.setOnClickListener(viewHistoryListener);
    }

    public void setPayments(List<AccountHistory> payments)
    {
        // Any call ends the loading state, even with a null or empty list.
        setLoading(false);
        if ((payments != null) && (!payments.isEmpty()))
        {
            bindPaymentRow(this.firstPaymentRow, payments.get(0));
            // Entries past the second are not shown: a list of three binds entries 0 and 1, and a
            // list of one hides the second row.
            bindPaymentRow(this.secondPaymentRow, payments.size() > 1 ? payments.get(1) : null);

            this.historyContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the history and empty views keep their space when
            // swapped.
            this.emptyStateView.setVisibility(View.INVISIBLE);
        }
        else
        {
            // A null list is treated the same as an empty one.
            this.historyContainer.setVisibility(View.INVISIBLE);
            this.emptyStateView.setVisibility(View.VISIBLE);
        }
    }

    //endregion
}
