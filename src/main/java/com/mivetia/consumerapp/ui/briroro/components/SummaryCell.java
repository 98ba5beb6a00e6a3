/*
 * Compound view that inflates a summary-cell layout into itself and holds three text views: a
 * title and an action label read once from XML attributes, and a value text and action click
 * listener set from code afterwards.
 */
package com.mivetia.consumerapp.ui.briroro.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivetia.consumerapp.R;

import app.ui.StyleableIds;

public class SummaryCell extends FrameLayout {

    private TextView titleView;
    private TextView valueView;
    private TextView actionView;

    public void setSummaryValue(int resId) {
        valueView.setText(resId);
    }

    public void setSummaryValue(String text) {
        valueView.setText(text);
    }

    /**
     * Only the XML-inflation constructor exists, so the view is created from a layout or with an
     * explicit attribute set.
     */
    public SummaryCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Inflated without a parent and then added, so the layout becomes this frame's child and
        // the findViewById calls below search it.
        this.addView(inflate(getContext(), R.layout.report_leak_summary_cell, null));

        titleView = findViewById(R.id.summaryTitle);
        valueView = findViewById(R.id.summaryValue);
        actionView = findViewById(R.id.summaryAction);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.summaryCellAttrs, 0, 0);
            // Indices are positions in StyleableIds.summaryCellAttrs: 1 is read as the title and 0
            // as the action, so reordering that array swaps them. A missing attribute leaves the
            // layout's own text.
            String title = a.getString(1);
            String action = a.getString(0);
            if (title != null) {
                titleView.setText(title);
            }
            if (action != null) {
                actionView.setText(action);
            }
            // Returns the typed array once both values have been read.
            a.recycle();
        }
    }

    public void setActionListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

}
