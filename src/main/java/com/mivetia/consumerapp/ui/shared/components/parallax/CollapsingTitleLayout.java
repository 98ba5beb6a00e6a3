/*
 * Draws a title that moves and shrinks from a large, bottom-aligned spot over the header into the
 * toolbar as a collapse fraction goes from 0 to 1. A Toolbar child, or one passed to setToolbar,
 * gets a full-size spacer view, and onLayout copies that spacer's bounds as the collapsed target.
 * recalculateMetrics derives the expanded and collapsed baselines and sizes from the view size,
 * margins and title. updateInterpolation then blends them for the current fraction, and draw
 * renders the result. The toolbar must be set before the first layout or draw, since both read the
 * toolbar or its spacer.
 */
package com.mivetia.consumerapp.ui.shared.components.parallax;

import fonts.TypefaceProvider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.ui.StyleableIds;

public class CollapsingTitleLayout extends FrameLayout {

    private static final boolean debugEnabled = false;
    private static final Paint debugPaint = null;

    private String title = "";

    private Toolbar toolbar;
    private View toolbarSpacer;
    /**
     * One id shared by every instance, so a spacer already added to a toolbar is found again
     * instead of being added twice.
     */
    private static final int spacerViewId = View.generateViewId();
    /**
     * Spacer position within its parent as of the last layout; it gives the collapsed title's
     * left, right and vertical centre.
     */
    private final Rect spacerBounds;

    private final TextPaint textPaint = new TextPaint();
    /**
     * Right minus left is the width the title is ellipsized to.
     */
    private float textLeft, textRight;
    private float textY;

    /**
     * Baselines for the expanded state (fraction 0) and the collapsed state (fraction 1).
     */
    private float expandedTextY, collapsedTextY;
    private float statusBarPadding;
    private float expandedMarginStart;
    private float expandedMarginEnd;
    private float expandedMarginBottom;
    /**
     * expandedTextSize is searched up to maxTextSize to fit the width and is never below
     * collapsedTextSize.
     */
    private int collapsedTextSize;
    private int expandedTextSize;
    private int maxTextSize;
    /**
     * Collapse fraction, from 0 (expanded) to 1 (collapsed), as passed to setScrollOffset.
     */
    private float scrollOffset;

    /**
     * Title as last ellipsized at an endpoint size; textScale stretches it for the sizes in
     * between.
     */
    private String displayedTitle;
    private float textScale;
    private Interpolator interpolator;

    public CollapsingTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint.setAntiAlias(true);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableIds.CollapsingTitleLayout);
        // Index 2 gives one margin for start, end and bottom; indices 5, 4 and 3 below override
        // single sides.
        statusBarPadding = 0;
        //noinspection ResourceType
        expandedMarginStart = expandedMarginEnd = expandedMarginBottom = styledAttrs.getDimensionPixelSize(2, 0);
        // Under right-to-left layout start and end are swapped, so expandedMarginStart always
        // holds the left margin, which updateInterpolation measures from x 0.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == LAYOUT_DIRECTION_RTL;
        if (styledAttrs.hasValue(5)) {
            @SuppressWarnings("ResourceType")
            int marginStart = styledAttrs.getDimensionPixelSize(5, 0);
            if (isRtl) expandedMarginEnd = marginStart;
            else expandedMarginStart = marginStart;
        }
        if (styledAttrs.hasValue(4)) {
            @SuppressWarnings("ResourceType")
            int marginEnd = styledAttrs.getDimensionPixelSize(4, 0);
            if (isRtl) expandedMarginStart = marginEnd;
            else expandedMarginEnd = marginEnd;
        }
        if (styledAttrs.hasValue(3)) {
            //noinspection ResourceType
            expandedMarginBottom = styledAttrs.getDimensionPixelSize(3, 0);
        }
        // Runs before the size overrides, so an explicit collapsed size at index 1 wins over the
        // appearance's size, and maxTextSize defaults to the resulting collapsed size.
        int textAppearanceResId = styledAttrs.getResourceId(0, android.R.style.TextAppearance);
        setTextAppearance(textAppearanceResId);
        if (styledAttrs.hasValue(1)) {
            //noinspection ResourceType
            collapsedTextSize = styledAttrs.getDimensionPixelSize(1, 0);
        }
        //noinspection ResourceType
        maxTextSize = styledAttrs.getDimensionPixelSize(6, collapsedTextSize);
        int interpolatorResId = styledAttrs.getResourceId(7, android.R.anim.accelerate_interpolator);
        interpolator = AnimationUtils.loadInterpolator(context, interpolatorResId);
        styledAttrs.recycle();

        spacerBounds = new Rect();
        // Without clearing this flag the FrameLayout may skip this overridden draw, and the title
        // would not be painted.
        setWillNotDraw(false);
    }

    /**
     * Position follows the raw fraction, while size follows the interpolated one; with the default
     * accelerate interpolator a fraction of 0.5 moves the title halfway but maps to 0.25 for size,
     * so 40px to 20px gives 35px.
     */
    private void updateInterpolation() {
        float fraction = scrollOffset;
        float fractionY = fraction;
        if (interpolator != null) {
            fractionY = interpolator.getInterpolation(fraction);
        }
        textLeft = lerp(expandedMarginStart, spacerBounds.left, fraction);
        textY = lerp(expandedTextY, collapsedTextY, fraction);
        // The expanded right edge is the view width minus the end margin; the collapsed edges come
        // from the spacer.
        textRight = lerp(getWidth() - expandedMarginEnd, spacerBounds.right, fraction);
        float textSize = lerp(expandedTextSize, collapsedTextSize, fractionY);
        setInterpolatedTextSize(textSize);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Reads the view size and spacer bounds, so it is meaningful only after layout; callers reach
     * it through updateIfReady.
     */
    private void recalculateMetrics() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        textPaint.setTextSize(collapsedTextSize);
        float textHalfHeight = (textPaint.descent() - textPaint.ascent()) / 2;
        // Centres the text in the spacer: with ascent -30 and descent 10 the half height is 20, so
        // the baseline sits at centerY + 10 and the glyphs span centerY - 20 to centerY + 20.
        collapsedTextY = spacerBounds.centerY() + (textHalfHeight - textPaint.descent());

        float availableWidth = getWidth() - expandedMarginStart - expandedMarginEnd;
        // Searches from 0 to maxTextSize, to within 0.5px, for the largest size at which the whole
        // title fits between the expanded margins.
        float maxSize = findTextSize(title, textPaint, availableWidth, 0, maxTextSize, 0.5f, metrics);
        // A title that would fit only below the collapsed size still expands to the collapsed
        // size.
        expandedTextSize = (int) Math.max(collapsedTextSize, maxSize);

        // The expanded baseline sits expandedMarginBottom above the view's bottom edge.
        expandedTextY = getHeight() - expandedMarginBottom;
    }

    // Binary search for the text size whose measured width fits targetWidth.
    private static float findTextSize(
            String text,
            TextPaint paint,
            float targetWidth,
            float lowerSize,
            float upperSize,
            float precision,
            DisplayMetrics metrics) {
        // Each call halves [lowerSize, upperSize]: 0..40 probes 20, then recurses on 0..20 if the
        // title is too wide, else on 20..40. Once the range is under precision it returns
        // lowerSize, which is 0 or a size already measured as fitting.
        float textSize = (lowerSize + upperSize) / 2;
        // Pixel units pass through applyDimension unchanged, so all sizes here are pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, metrics));
        float currentWidth = paint.measureText(text);
        if (upperSize - lowerSize < precision) return lowerSize;
        if (currentWidth > targetWidth) return findTextSize(text, paint, targetWidth, lowerSize, textSize, precision, metrics);
        else if (currentWidth < targetWidth) return findTextSize(text, paint, targetWidth, textSize, upperSize, precision, metrics);
        else return textSize;
    }

    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }

    private static final float DELTA = 0.01f;

    /**
     * Tolerance in pixels for recognising the two endpoint sizes.
     */
    private static boolean approxEquals(float a, float b) {
        return Math.abs(a - b) < DELTA;
    }

    /**
     * A zero height means the first layout has not happened yet, and the metrics would be computed
     * against an empty view.
     */
    private void updateIfReady() {
        if (getHeight() > 0) {
            recalculateMetrics();
            updateInterpolation();
        }
    }

    /**
     * At either endpoint size the title is re-ellipsized at its real size and drawn unscaled.
     * Between them the text and paint size stay fixed, and draw scales the canvas by textScale
     * instead (paint at 40px and a target of 30px gives 0.75), so text is not re-measured on every
     * scroll step. The first call takes the exact branch because displayedTitle is still null.
     */
    private void setInterpolatedTextSize(float textSize) {
        if (title == null) return;
        if (!approxEquals(textSize, collapsedTextSize) && !approxEquals(textSize, expandedTextSize) && displayedTitle != null) {
            textScale = textSize / textPaint.getTextSize();
        } else {
            textPaint.setTextSize(textSize);
            textScale = 1f;
            // Uses the span updateInterpolation has just set, so that span must be computed before
            // this call.
            CharSequence ellipsizedTextSource = TextUtils.ellipsize(
                        title, textPaint, textRight - textLeft, TextUtils.TruncateAt.END);
            if (ellipsizedTextSource != displayedTitle) {
                displayedTitle = ellipsizedTextSource.toString();
            }
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Any Toolbar child becomes the collapse target as it is added, including one inflated from
     * XML; with several, the last one wins.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof Toolbar) {
            setToolbar((Toolbar) child);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the clip and the scale local to this draw.
        int saveCount = canvas.save();
        // As the title collapses it moves down by up to the status bar padding, so it sits below
        // the status bar.
        float statusBarTop = lerp(0f, statusBarPadding, scrollOffset);
        int toolbarHeight = toolbar.getHeight();
        // The clip bottom moves from the full height at fraction 0 to the toolbar plus status bar
        // at fraction 1, hiding whatever lies below the collapsed bar.
        float clipStart = lerp(canvas.getHeight(), toolbarHeight + statusBarPadding, scrollOffset);
        canvas.clipRect(0, 0, canvas.getWidth(), clipStart);

        // Children draw first, so the title paints over them.
        super.draw(canvas);
        if (displayedTitle != null) {
            float x = textLeft, y = textY + statusBarTop;
            float ascent = textPaint.ascent(), descent = textPaint.descent();
            if (textScale != 1f) {
                // Pivoting on the text origin keeps the scaled title's left edge and baseline in
                // place.
                canvas.scale(textScale, textScale, x, y);
            }
            canvas.drawText(displayedTitle, x, y, textPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Requires toolbarSpacer, so a Toolbar must be added or set before the first layout. Metrics
     * are recomputed when the spacer has moved or this view's own bounds changed.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean spacerDifferent =
                spacerBounds.left != toolbarSpacer.getLeft() ||
                spacerBounds.top != toolbarSpacer.getTop() ||
                spacerBounds.right != toolbarSpacer.getRight() ||
                spacerBounds.bottom != toolbarSpacer.getBottom();
        spacerBounds.left = toolbarSpacer.getLeft();
        spacerBounds.top = toolbarSpacer.getTop();
        spacerBounds.right = toolbarSpacer.getRight();
        spacerBounds.bottom = toolbarSpacer.getBottom();
        if (spacerDifferent || (changed && title != null)) {
            updateIfReady();
        }
    }

    /**
     * Expects a value from 0 to 1, which ParallaxContainer clamps to; an unchanged value does
     * nothing.
     */
    public void setScrollOffset(float scrollOffset) {
        if (scrollOffset != this.scrollOffset) {
            this.scrollOffset = scrollOffset;
            updateInterpolation();
            requestLayout();
        }
    }

    /**
     * The padding shifts the collapsed title and extends the collapsed clip in draw.
     */
    public void setStatusBarPadding(int statusBarPadding) {
        this.statusBarPadding = statusBarPadding;
        updateIfReady();
        requestLayout();
    }

    /**
     * Colour defaults to white, and the typeface comes from TypefaceProvider rather than from the
     * style; collapsedTextSize is reset from the style each time.
     */
    public void setTextAppearance(int resId) {
        TypedArray appearanceAttrs = getContext().obtainStyledAttributes(resId, StyleableIds.TextAppearance);
        textPaint.setColor(appearanceAttrs.getColor(1, Color.WHITE));
        textPaint.setTypeface(TypefaceProvider.getTypeface(2, getContext()));
        //noinspection ResourceType
        collapsedTextSize = appearanceAttrs.getDimensionPixelSize(0, 0);
        appearanceAttrs.recycle();
        updateIfReady();
    }

    public void setTitle(String title) {
        // A null title always counts as a change.
        if (title == null || !title.equals(this.title)) {
            // A null title is kept as an empty one, which the paint can measure and draws nothing.
            this.title = title != null ? title : "";
            // Before the first layout nothing is computed; onLayout picks up the title once the
            // bounds change.
            boolean isReady = getHeight() > 0;
            if (isReady) {
                updateIfReady();
            }
        }
    }

    // The spacer view inside the toolbar marks where the collapsed title is laid out.
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        // Looked up first, so setting the same toolbar again reuses its spacer; a new spacer is
        // added with MATCH_PARENT, and its laid-out bounds mark the collapsed title area.
        toolbarSpacer = toolbar.findViewById(spacerViewId);
        if (toolbarSpacer == null) {
            toolbarSpacer = new View(getContext());
            toolbarSpacer.setId(spacerViewId);
            this.toolbar.addView(toolbarSpacer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }
}
