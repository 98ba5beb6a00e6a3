/*
 * Shows a title, a subtitle and a tappable action area whose texts, tap handler and card colour
 * depend on which of four LayoutOption states is set. setLayoutOption records the option and calls
 * one show method, which passes its strings, a handler and a colour resource to applyState. Each
 * handler forwards taps to the MeterViewClickListener read at tap time, so the listener may be set
 * later or left null. The colour change is either animated from the current card colour or applied
 * at once.
 */
package com.mivetia.consumerapp.ui.dashboard.components;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mivetia.consumerapp.R;

public class MeterReadingView
        extends CardView
{


    //region Enumerations

    public enum LayoutOption
    {
        TIME_TO_SWITCH,
        NEW_METER_READING,
        CANNOT_SUBMIT_READING,
        ACCOUNT_INACTIVE;
    }

    //endregion

    //region Interfaces

    public interface MeterViewClickListener
    {
        void onNewMeterReadingClick();

        void onTimeToSwitchClick();

        void onCannotSubmitClick();

        void onAccountInactiveClick();
    }

    //endregion

    //region Fields

    private LayoutOption layoutOption;

    /**
     * Only this container gets the state's tap handler, not the whole card.
     */
    private LinearLayout actionContainer;
    private TextView titleText;
    private TextView subtitleText;

    /**
     * Null until setMeterViewClickListener is called; each state's handler checks it at tap time.
     */
    private MeterViewClickListener clickListener;

    //endregion

    //region Constructors

    public MeterReadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    //endregion

    //region Initializations

    private void initViews()
    {
        addView(View.inflate(getContext(), R.layout.view_meter_reading, null));
        this.titleText = findViewById(R.id.dashboardMeterTitle);
        this.subtitleText = findViewById(R.id.dashboardMeterSubtitle);
        this.actionContainer = findViewById(R.id.dashboardTakeReadingContainer);

        // Only records the option; texts and colour stay as the layout defines them until
        // setLayoutOption is called.
        this.layoutOption = LayoutOption.CANNOT_SUBMIT_READING;
    }

    private void showTimeToSwitchState(boolean animate)
    {
        // Time to switch, cannot submit and inactive use grey; only the new-reading state uses the
        // green colour.
        applyState(getContext().getString(R.string.dashboardMeter_timeToSwitch),
                   getContext().getString(R.string.dashboardMeter_getHelpToSwitchToDirectDebit),
                   new View.OnClickListener()
                   {
                       public void onClick(View view)
                       {
                           if (MeterReadingView.this.clickListener != null) {
                               MeterReadingView.this.clickListener.onTimeToSwitchClick();
                           }
                       }
                   },
                   R.color.grey,
                   animate);
    }

    private void showNewReadingState(boolean animate)
    {
        applyState(getContext().getString(R.string.dashboardMeter_timeForNewMeterReading),
                   getContext().getString(R.string.dashboardMeterTapToTakeReading),
                   new View.OnClickListener()
                   {
                       public void onClick(View view)
                       {
                           if (MeterReadingView.this.clickListener != null) {
                               MeterReadingView.this.clickListener.onNewMeterReadingClick();
                           }
                       }
                   },
                   R.color.whiteGreen,
                   animate);
    }

    private void showCannotSubmitState(boolean animate)
    {
        applyState(getContext().getString(R.string.dashboardMeter_cannotSubmitMeterReading),
                   getContext().getString(R.string.dashboardMeterCannotSubmitMessage),
                   new View.OnClickListener()
                   {
                       public void onClick(View view)
                       {
                           if (MeterReadingView.this.clickListener != null) {
                               MeterReadingView.this.clickListener.onCannotSubmitClick();
                           }
                       }
                   },
                   R.color.grey,
                   animate);
    }

    private void showAccountInactiveState(boolean animate)
    {
        applyState(getContext().getString(R.string.dashboardMeterAccountInactive_title),
                   getContext().getString(R.string.dashboardMeterAccountInactive_sub),
                   new View.OnClickListener()
                   {
                       public void onClick(View view)
                       {
                           if (MeterReadingView.this.clickListener != null) {
                               MeterReadingView.this.clickListener.onAccountInactiveClick();
                           }
                       }
                   },
                   R.color.grey,
                   animate);
    }

    /**
     * Applies one state's content; backgroundColorId is a colour resource id resolved here, not an
     * ARGB value.
     */
    private void applyState(String title, String subtitle, View.OnClickListener clickListener, int backgroundColorId, boolean animateBackgroundColor)
    {
        this.titleText.setText(title);
        this.subtitleText.setText(subtitle);

        int backgroundColor = getContext().getResources().getColor(backgroundColorId);

        // Replaces the previous state's handler, so a tap reports only the current state.
        this.actionContainer.setOnClickListener(clickListener);
        if (animateBackgroundColor)
        {
            ValueAnimator animation = new ValueAnimator();
            // Starts from the card's current colour, which the update listener below keeps in
            // step, so the blend begins from whatever is shown now.
            animation.setIntValues(getCardBackgroundColor().getDefaultColor(), backgroundColor);
            // ArgbEvaluator blends each colour channel separately; interpolating the packed int
            // directly would give wrong intermediate colours.
            animation.setEvaluator(new ArgbEvaluator());
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animator)
                {
                    MeterReadingView.this.setCardBackgroundColor((int) animator.getAnimatedValue());
                }
            });
            // The blend lasts 300 ms, easing in and out.
            animation.setDuration(300L);
            animation.start();
        }
        else {
            setCardBackgroundColor(backgroundColor);
        }
    }

    //endregion

    //region Setters

    public void setLayoutOption(LayoutOption option, boolean animate)
    {
        // Stored before the state is applied, so getLayoutOption returns the last requested
        // option.
        this.layoutOption = option;
        switch (option)
        {
            case TIME_TO_SWITCH:
                showTimeToSwitchState(animate);
                break;
            case NEW_METER_READING:
                showNewReadingState(animate);
                break;
            case CANNOT_SUBMIT_READING:
                showCannotSubmitState(animate);
                break;
            case ACCOUNT_INACTIVE:
                showAccountInactiveState(animate);
                break;
            // Any value without its own case falls back to the inactive state.
            default:
                showAccountInactiveState(animate);
                break;
        }
    }

    /**
     * Replaces any earlier listener; null makes taps do nothing.
     */
    public void setMeterViewClickListener(MeterViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //endregion

    //region Getters

    public LayoutOption getLayoutOption() {
        // Returns the option last passed to setLayoutOption, or CANNOT_SUBMIT_READING if none has
        // been.
        return this.layoutOption;
    }

    //endregion
}
