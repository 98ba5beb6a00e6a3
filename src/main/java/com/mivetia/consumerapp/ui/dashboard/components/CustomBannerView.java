/*
 * Card that adds the custom banner layout as its only child at construction; it holds no state and
 * offers no methods.
 */
package com.mivetia.consumerapp.ui.dashboard.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.mivetia.consumerapp.R;

public class CustomBannerView
        extends CardView
{


    //region Constructors

    public CustomBannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    //endregion

    //region Initializations

    private void initView() {
        // The null parent means layout attributes on the layout's root are ignored, and addView
        // supplies default parameters.
        addView(View.inflate(getContext(), R.layout.view_custom_banner_view, null));
    }

    //endregion
}
