/*
 * Binds one AccountDetails to the dashboard's four child cards and forwards their clicks to a
 * single DashboardContentListener. The children are looked up in onFinishInflate, so
 * setAccountDetails works only after this view's layout has been inflated. Each setAccountDetails
 * call rebinds every child and installs fresh click handlers. Those handlers read the listener
 * field when a click happens, so setDashboardContentListener may be called before or after, and
 * with no listener set, clicks do nothing.
 */
package com.mivetia.consumerapp.ui.dashboard.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;

public class AccountDetailsWrapper
        extends LinearLayout {

    //region Interfaces

    public interface DashboardContentListener {

        void onNewMeterReadingClicked();
        void onTimeToSwitchClicked();
        void onCannotSubmitReadingClicked();
        void onAccountInactiveClicked();
        void onViewPaymentHistoryClicked();
        void onMakePaymentClicked();

    }

    //endregion

    //region Fields

    private PaymentHistoryView paymentHistoryView;
    private NextPaymentView nextPaymentView;
    private MeterReadingView meterReadingView;
    private CurrentBalanceView currentBalanceView;

    /**
     * Read at click time by every handler below; null is allowed and turns clicks into no-ops.
     */
    private DashboardContentListener dashboardContentListener;

    //endregion

    //region Constructors

    public AccountDetailsWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //endregion

    //region Overrides

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Looks up the children by id among this view's inflated descendants. Until this runs the
        // four fields are null, and if an id is absent from the layout its field stays null.
        this.nextPaymentView = findViewById(R.id.dashboardNextPayment);
        this.paymentHistoryView = findViewById(R.id.dashboardPaymentHistory);
        this.meterReadingView = findViewById(R.id.dashboardMeterReading);
        this.currentBalanceView = findViewById(R.id.dashboardCurrentBalance);
    }

    //endregion

    //region Methods

    public void setAccountDetails(AccountDetails ad)
    {
        this.nextPaymentView.setDetails(ad);
        this.nextPaymentView.setOnMakePaymentListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (AccountDetailsWrapper.this.dashboardContentListener != null) {
                    AccountDetailsWrapper.this.dashboardContentListener.onMakePaymentClicked();
                }
            }
        });
        this.paymentHistoryView.setPayments(ad.getAccountHistory());
        this.paymentHistoryView.setOnViewPaymentHistoryListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (AccountDetailsWrapper.this.dashboardContentListener != null) {
                    AccountDetailsWrapper.this.dashboardContentListener.onViewPaymentHistoryClicked();
                }
            }
        });

        // Chooses the meter card state. An inactive account gives ACCOUNT_INACTIVE whatever its
        // meter flags, and an active account not on a meter gives TIME_TO_SWITCH. An active
        // metered account gives NEW_METER_READING if it can submit, else CANNOT_SUBMIT_READING.
        // Example: active, on meter, cannot submit gives CANNOT_SUBMIT_READING.
        MeterReadingView.LayoutOption option;
        if (ad.getIsActive())
        {
            if (ad.isOnMeter())
            {
                if (ad.isCanSubmitMeterReading())
                {
                    option = MeterReadingView.LayoutOption.NEW_METER_READING;
                }
                else
                {
                    option = MeterReadingView.LayoutOption.CANNOT_SUBMIT_READING;
                }
            }
            else
            {
                option = MeterReadingView.LayoutOption.TIME_TO_SWITCH;
            }
        }
        else
        {
            option = MeterReadingView.LayoutOption.ACCOUNT_INACTIVE;
        }
        // Animates the colour change only when this wrapper's own visibility flag is VISIBLE; when
        // it is hidden the new colour is applied at once.
        this.meterReadingView.setLayoutOption(option, this.getVisibility() == View.VISIBLE);
        this.meterReadingView.setMeterViewClickListener(new MeterReadingView.MeterViewClickListener()
        {
            @Override
            public void onNewMeterReadingClick()
            {
                if (AccountDetailsWrapper.this.dashboardContentListener != null) {
                    AccountDetailsWrapper.this.dashboardContentListener.onNewMeterReadingClicked();
                }
            }

            @Override
            public void onTimeToSwitchClick()
            {
                if (AccountDetailsWrapper.this.dashboardContentListener != null) {
                    AccountDetailsWrapper.this.dashboardContentListener.onTimeToSwitchClicked();
                }
            }

            @Override
            public void onCannotSubmitClick()
            {
                if (AccountDetailsWrapper.this.dashboardContentListener != null) {
                    AccountDetailsWrapper.this.dashboardContentListener.onCannotSubmitReadingClicked();
                }
            }

            @Override
            public void onAccountInactiveClick()
            {
                if (AccountDetailsWrapper.this.dashboardContentListener != null) {
                    AccountDetailsWrapper.this.dashboardContentListener.onAccountInactiveClicked();
                }
            }
        });

        // The balance card decides for itself whether to show, so it may hide itself here.
        this.currentBalanceView.setDetails(ad);
    }

    /**
     * Replaces any earlier listener; passing null stops clicks from being forwarded.
     */
    public void setDashboardContentListener(DashboardContentListener listener) {
        this.dashboardContentListener = listener;
    }

    //endregion
}
