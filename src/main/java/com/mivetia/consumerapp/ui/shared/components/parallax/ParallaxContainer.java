/*
 * Builds a collapsing header screen by inflating a scroll view, content container, collapsing
 * title, header image and fade overlay, and it places children given to it inside the content
 * container. The scroll view reports its offset here, where the offset becomes a 0 to 1 collapse
 * fraction over headerHeight. That fraction drives the title, a half-speed image shift and the
 * overlay's opacity. headerHeight is the header dimension minus the toolbar and status bar
 * heights, and it is refreshed on measure and whenever the toolbar or the status bar inset
 * changes.
 */
package com.mivetia.consumerapp.ui.shared.components.parallax;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;

import com.mivetia.consumerapp.R;

import app.ui.StyleableIds;

public class ParallaxContainer extends FrameLayout implements OnScrolledScrollView.ScrollCallback {

    /**
     * Scroll distance in pixels over which the header collapses fully.
     */
    private float headerHeight;
    private ImageView imageView;
    private View fadeView;
    private OnScrolledScrollView scrollView;
    private ViewGroup contentContainer;
    private CollapsingTitleLayout titleLayout;

    private boolean statusBarInset;
    private VerticalScrollListener verticalScrollListener;

    public ParallaxContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    /**
     * The toolbar height is 0 before layout, so the value computed in initViews is refreshed in
     * onMeasure.
     */
    private void updateHeaderHeight() {
        int toolbarHeight = titleLayout.getToolbar().getHeight();
        headerHeight = getResources().getDimension(R.dimen.parallax_header_height)
                - (toolbarHeight + getStatusBarHeight());
    }

    private int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension, which counts only after
        // setStatusBarInset(true).
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarInset && resId > 0) {
            return getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * Children, including those from XML, go into the content container; initViews uses
     * super.addView to attach the inflated root itself.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        contentContainer.addView(child, index, params);
    }

    @Override
    public void onScrolled(float offsetY) {
        // With headerHeight 200, an offset of 100 gives 0.5, an image shift of -50 and half
        // opacity; 300 clamps to 1, and negative overscroll clamps to 0.
        float fraction = Math.max(0, offsetY / headerHeight);
        float finalFraction = Math.min(fraction, 1);
        titleLayout.setScrollOffset(finalFraction);
        // The image moves up at half the scroll speed and never moves down for negative offsets.
        imageView.setTranslationY(Math.min(-offsetY/2, 0));
        fadeView.setAlpha(finalFraction);
        // The listener gets the raw pixel offset, not the clamped fraction.
        VerticalScrollListener listener = this.verticalScrollListener;
        if (listener != null) {
            listener.onScrolled(offsetY);
        }
    }

    public void initViews(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, then attached below as the first child, filling this view.
        View inflatedRoot = inflater.inflate(R.layout.view_parallax_container, null);
        scrollView = inflatedRoot.findViewById(R.id.scroll_view);
        contentContainer = inflatedRoot.findViewById(R.id.content_container);
        titleLayout = inflatedRoot.findViewById(R.id.toolbar);
        imageView = inflatedRoot.findViewById(R.id.data_source_image);
        fadeView = inflatedRoot.findViewById(R.id.fade_view);
        scrollView.setScrollCallback(this);
        // The status bar height is left out until setStatusBarInset is called.
        statusBarInset = false;
        updateHeaderHeight();
        super.addView(inflatedRoot, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Index 2 holds the title, 0 the fade colour (defaulting to color_primary) and 1 the
        // header image.
        TypedArray obtained = getContext().obtainStyledAttributes(attrs, StyleableIds.ParallaxContainer, 0, 0);
        String title = obtained.getString(2);
        @ColorInt int fadeColor = obtained.getColor(0,
                getResources().getColor(R.color.color_primary));
        Drawable image = obtained.getDrawable(1);
        obtained.recycle();
        // A missing title attribute yields null, which setTitle stores as empty.
        titleLayout.setTitle(title);
        fadeView.setBackgroundColor(fadeColor);
        imageView.setImageDrawable(image);
    }

    public void setStatusBarInset(boolean inset) {
        statusBarInset = inset;
        updateHeaderHeight();
        // Passes 0 while the inset is off, so the title is neither shifted nor clipped for a
        // status bar.
        titleLayout.setStatusBarPadding(getStatusBarHeight());
    }

    public float getHeaderHeight() {
        return headerHeight;
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateHeaderHeight();
    }

    /**
     * Takes a colour resource id, not a colour value as the XML attribute does.
     */
    public void setFadeColor(int colorId) {
        fadeView.setBackgroundColor(getResources().getColor(colorId));
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleLayout.setTitle(title);
    }

    public void setToolbar(Toolbar toolbar) {
        // The toolbar height is part of headerHeight, so the height is recomputed after the
        // toolbar changes.
        titleLayout.setToolbar(toolbar);
        updateHeaderHeight();
    }

    public void setVerticalScrollListener(VerticalScrollListener listener) {
        verticalScrollListener = listener;
    }

    public interface VerticalScrollListener {
        void onScrolled(float offsetY);
    }
}
