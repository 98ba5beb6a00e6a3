/*
 * Text view whose constructor applies the typeface TypefaceProvider returns for 0. This runs after
 * the superclass constructor, so it replaces any typeface given in XML.
 */
package com.mivetia.consumerapp.ui.shared.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import fonts.TypefaceProvider;

/**
 * A TextView in the app's regular typeface.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceProvider.getTypeface(0, context));
    }
}
