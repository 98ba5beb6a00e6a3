/*
 * A View that draws its own checkbox and animates between states through one progress value from 0
 * to 1. Taps and setChecked both go through setCheckedState. That method stores the new value and
 * cancels any running animation. It then either animates progress from where it stands to the
 * target or jumps there, and last it tells the listener when the value changed. onDraw draws the
 * outline at the base alpha and scales the fill and tick by progress. The base alpha is 255 when
 * enabled and 128 when disabled.
 */
package com.mivetia.consumerapp.ui.shared.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mivetia.consumerapp.R;

import app.util.AnimatorUtils;

/**
 * A checkbox drawn in code: a box that fills and shows a tick when checked. A tap toggles it
 * unless the caller replaces the click listener.
 */
public class AnimatedCheckbox extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * checked changes at once while progress catches up during the animation. isChecked therefore
     * reports the new value while the drawing still shows the transition.
     */
    private boolean checked;
    /** 0 shows the empty box, 1 the filled box with its tick. */
    private float progress;
    /**
     * Kept so that a later change can cancel an animation that is still running.
     */
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Path tick = new Path();

    public AnimatedCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(context.getColor(R.color.shared_checkbox_off));
        fillPaint.setColor(context.getColor(R.color.shared_checkbox_on));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(context.getColor(R.color.shared_checkbox_tick));
        setClickable(true);
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setCheckedState(checked, true);
    }

    /**
     * The listener hears of every change of value, whether from a tap or from code.
     */
    public void setCheckedState(boolean checked, boolean animate) {
        // Compared before the assignment. A call with the current value still settles the drawing
        // on the target but does not notify the listener.
        boolean changed = checked != this.checked;
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            // Starting from the current progress means a toggle in mid-animation turns back from
            // where it is instead of snapping to 0 or 1.
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(AnimatorUtils.durationMillis);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
        if (changed && listener != null) {
            // The listener is called at once, before the animation has finished.
            listener.onCheckedChanged(checked);
        }
    }

    /**
     * Taps on the label count as taps on the box, through whatever click listener the box has.
     */
    public void setLabel(View label) {
        label.setOnClickListener(v -> {
            if (isEnabled()) {
                performClick();
            }
        });
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getResources().getDimensionPixelSize(R.dimen.checkbox_size);
        // resolveSize uses an exact size from the parent, caps checkbox_size at an at-most limit,
        // and otherwise takes checkbox_size.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side keeps the box square and centred. For a 48×40 view, size is 40, stroke
        // is 40/12 ≈ 3.33, left is 4 and top is 0.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        // Insetting by a full stroke width keeps the stroked outline inside the view.
        box.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);
        int alpha = isEnabled() ? 255 : 128;

        boxPaint.setStrokeWidth(stroke);
        boxPaint.setAlpha(alpha);
        canvas.drawRoundRect(box, stroke, stroke, boxPaint);

        // At progress 0.5 the fill alpha is (int)(255 × 0.5) = 127 when enabled and (int)(128 ×
        // 0.5) = 64 when disabled; the tick below uses the same alpha.
        fillPaint.setAlpha((int) (alpha * progress));
        canvas.drawRoundRect(box, stroke, stroke, fillPaint);

        tick.reset();
        // The tick's points are fractions of size, so the tick scales and stays centred with the
        // box.
        tick.moveTo(left + size * 0.27f, top + size * 0.52f);
        tick.lineTo(left + size * 0.43f, top + size * 0.68f);
        tick.lineTo(left + size * 0.74f, top + size * 0.35f);
        tickPaint.setStrokeWidth(stroke * 1.5f);
        tickPaint.setAlpha((int) (alpha * progress));
        canvas.drawPath(tick, tickPaint);
    }
}
