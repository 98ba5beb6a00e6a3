/*
 * Extends NestedScrollView to report each change of its vertical scroll position to one optional
 * ScrollCallback, which ParallaxContainer uses to drive its header.
 */
package com.mivetia.consumerapp.ui.shared.components.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class OnScrolledScrollView extends NestedScrollView {
    private ScrollCallback scrollCallback;

    public OnScrolledScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY,   boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll in pixels; horizontal values are not passed on, and with no
        // callback set, scrolling works as usual.
        if (scrollCallback != null) {
            scrollCallback.onScrolled(t);
        }
    }

    /**
     * Only one callback is kept: a new one replaces the old one, and null stops the reports.
     */
    public void setScrollCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    public interface ScrollCallback {
        void onScrolled(float offsetY);
    }
}
