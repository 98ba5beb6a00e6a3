/*
 * Shows the account balance, with a label and amount pattern chosen by its sign. setDetails hides
 * the card when a payment was missed, when no next payment date is known, or when the payment plan
 * is not one of five listed plans. Otherwise setCurrentBalanceView makes the card visible and
 * fills it.
 */
package com.mivetia.consumerapp.ui.dashboard.components;

import app.util.CurrencyFormatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;

public class CurrentBalanceView
        extends CardView
{

    //region Fields

    private TextView balanceLabel;
    private TextView balanceAmountText;
    private TextView meterNoteText;

    //endregion

    //region Constructors

    public CurrentBalanceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    //endregion

    //region Initializations

    private void initViews()
    {
        View v = View.inflate(getContext(), R.layout.view_current_balance, null);
        addView(v);
        this.balanceLabel = findViewById(R.id.cbBalanceLabel);
        this.balanceAmountText = findViewById(R.id.cbBalanceText);
        this.meterNoteText = findViewById(R.id.cbMeterNote);
    }

    //endregion

    //region Setters

    private void setCurrentBalanceView(AccountDetails ad)
    {
        // Needed because an earlier setDetails call may have hidden the card.
        setVisibility(View.VISIBLE);
        // Zero counts as a positive balance. A negative one is shown by its magnitude in the
        // negative pattern, so -12.50 formats 12.50.
        if (ad.getAccountBalance() >= 0.0D)
        {
            this.balanceLabel.setText(R.string.positivebalance_donation);
            this.balanceAmountText.setText(getContext()
                                                   .getString(R.string.pattern_monetaryamount_gbp,
                                                              CurrencyFormatter.formatGbp(ad.getAccountBalance())));

            // The meter note is changed only for metered accounts; otherwise it keeps whatever
            // visibility it already had.
            if (ad.isOnMeter()) {
                this.meterNoteText.setVisibility(View.GONE);
            }
        }
        else
        {
            this.balanceLabel.setText(R.string.negativebalance_topup);
            this.balanceAmountText.setText(getContext()
                                                   .getString(R.string.pattern_monetaryamount_gbp_negative,
                                                              CurrencyFormatter.formatGbp(-ad.getAccountBalance())));
            if (ad.isOnMeter()) {
                this.meterNoteText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setDetails(AccountDetails ad)
    {
        // Checked first, so a missed payment hides the card whatever the plan.
        if ((ad.hasMissedPayment()) || (ad.getNextPaymentDate() == null))
        {
            setVisibility(View.GONE);
            return;
        }
        // DD, DV, PC, ST and SO share one layout; any other plan hides the card.
        switch (ad.getPaymentPlan())
        {
            case DD:
            case DV:
            case PC:
            case ST:
            case SO:
                setCurrentBalanceView(ad);
                break;
            default:
                setVisibility(View.GONE);
        }
    }

    //endregion
}
