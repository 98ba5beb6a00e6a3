/*
 * A Toolbar subclass with no behaviour of its own. Its three constructors forward to Toolbar's, so
 * it can be built in code or inflated from XML, with or without a default style attribute.
 */
package com.mivetia.consumerapp.ui.shared.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The screens' toolbar (R.id.toolbar), set as their support action bar.
 */
public class CustomToolbar extends Toolbar {

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
