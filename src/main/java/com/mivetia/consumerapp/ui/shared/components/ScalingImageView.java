/*
 * Shows a drawable scaled to cover the view, centre-cropped, and lets the user pinch-zoom, pan and
 * double-tap zoom. All of these edit one Matrix used with the MATRIX scale type. onMeasure
 * computes the base cover fit when the drawable or size changes. scale then records zoom relative
 * to that fit within 1 to 4, and constrainTranslation pulls the translation back so the image
 * cannot be dragged past the view edges. Every touch goes to the scale and gesture detectors
 * before the pan logic. A double tap runs an animator on the "scale" property, which calls
 * setScale on every frame.
 */
package com.mivetia.consumerapp.ui.shared.components;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class ScalingImageView extends ImageView {

    private static final int TOUCH_RELEASE = 0;
    private static final int TOUCH_PAN = 1;
    private static final int TOUCH_ZOOM = 2;

    private static final float DOUBLE_TAP_INCREMENT_NEGATIVE = 0.8f;
    private static final float DOUBLE_TAP_INCREMENT_POSITIVE = 1.2f;
    private static final float MAX_SCALE = 4.0f;
    private static final float MIN_SCALE = 1.0f;

    /**
     * This is the only transform. onMeasure resets it for a new fit, and every gesture
     * post-multiplies onto it.
     */
    private Matrix imageMatrix;

    /**
     * ACTION_DOWN sets PAN and a pinch start sets ZOOM. Only PAN moves the image, so panning stops
     * once a pinch begins, until the next ACTION_DOWN.
     */
    private int touchMode = TOUCH_RELEASE;

    private DecelerateInterpolator interpolator = new DecelerateInterpolator();

    private PointF lastTouchPoint = new PointF();
    private PointF startTouchPoint = new PointF();

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    /**
     * These hold the drawable's on-screen size at scale 1 after the cover fit, so the current
     * on-screen size is each value times scale.
     */
    private float imageHeight;
    private float imageWidth;

    private float[] matrixValues = new float[9];

    /**
     * This is the zoom multiplier relative to the fitted size, not the matrix's absolute scale.
     */
    private float scale = MIN_SCALE;

    private int viewHeight;
    private int viewWidth;

    /**
     * An empty animator lets animateZoom call isRunning before the first double tap.
     */
    private ObjectAnimator zoomAnimator = new ObjectAnimator();

    private Drawable lastDrawable;

    /**
     * Only the view height is stored, and it is compared with both dimensions. For a 300×300 view
     * the block is skipped after the first pass, while for 300×500 it runs on every measure and
     * the drawable and size test below decides.
     */
    private int lastHeight;

    private boolean shouldRescaleOnResize = true;

    /*******************/
    /** Constructors. **/
    /*******************/

    public ScalingImageView(
            Context context,
            AttributeSet attrs) {

        super(context, attrs);

        imageMatrix = new Matrix();

        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int oldViewWidth = viewWidth;
        int oldViewHeight = viewHeight;

        // These are the spec sizes, so for AT_MOST specs they are the upper bounds rather than the
        // final measured size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        boolean sizeHasChanged = oldViewWidth != viewWidth || oldViewHeight != viewHeight;

        if((lastHeight != viewWidth || lastHeight != viewHeight) && viewWidth != 0 && viewHeight != 0) {

            lastHeight = viewHeight;

            // Re-initialize the scale,
            Drawable drawable = getDrawable();
            if(drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {

                // With rescaling off, the matrix and image sizes keep their earlier values, which
                // are identity and 0 before any fit.
                if(shouldRescaleOnResize) {

                    // A re-measure with the same drawable and size keeps the current zoom and pan.
                    if (!drawable.equals(lastDrawable) || sizeHasChanged) {

                        // Reset scale.
                        scale = 1.0f;

                        // Scale image to fill the view,
                        lastDrawable = drawable;
                        final int dWidth = drawable.getIntrinsicWidth();
                        final int dHeight = drawable.getIntrinsicHeight();

                        final float minScaleX = (float) viewWidth / (float) dWidth;
                        final float minScaleY = (float) viewHeight / (float) dHeight;
                        // Taking the larger ratio makes the image cover both axes. For a 1000×500
                        // view and a 500×500 drawable, the ratios are 2 and 1, so it scales by 2
                        // to 1000×1000.
                        float minScale = Math.max(minScaleX, minScaleY);

                        imageMatrix.setScale(minScale, minScale);

                        // center the image
                        float leftoverSpaceX = viewWidth - dWidth * minScale;
                        float leftoverSpaceY = viewHeight - dHeight * minScale;
                        // Leftover space is negative on a cropped axis. In the example above, Y is
                        // -500, so the image shifts up 250 to centre the crop.
                        imageMatrix.postTranslate(leftoverSpaceX / 2f, leftoverSpaceY / 2f);

                        imageWidth = viewWidth - leftoverSpaceX;
                        imageHeight = viewHeight - leftoverSpaceY;

                        setImageMatrix(imageMatrix);

                        // The centred offset already lies inside the allowed range, so this
                        // normally changes nothing.
                        constrainTranslation();

                    }
                }
            }
        }
    }

    /*********************/
    /** Private methods **/
    /*********************/

    private void applyScale(float scaleFactor, float toX, float toY) {
        float oldScale = scale;
        float newScale = scale * scaleFactor;

        if (newScale > MAX_SCALE) {
            scale = MAX_SCALE;
            scaleFactor = MAX_SCALE / oldScale;
        } else if (newScale < MIN_SCALE) {
            scale = MIN_SCALE;
            scaleFactor = MIN_SCALE / oldScale;
        } else {
            scale = newScale;
        }
        // Zoom pivots on the gesture point only while the image overflows the view on both axes;
        // otherwise it pivots on the view centre, so a smaller image stays centred.
        if(imageWidth * scale > viewWidth && imageHeight * scale > viewHeight) {
            imageMatrix.postScale(scaleFactor, scaleFactor, toX, toY);
        }
        else {
            imageMatrix.postScale(scaleFactor, scaleFactor, viewWidth/2, viewHeight/2);
        }
        constrainTranslation();
    }

    // Keep the image translation within the view bounds.
    private void constrainTranslation() {
        imageMatrix.getValues(matrixValues);   //get matrix values into array
        float transX = matrixValues[Matrix.MTRANS_X];  //get x translation
        float transY = matrixValues[Matrix.MTRANS_Y];  //get y translation

        // imageWidth times scale equals the on-screen size because the matrix scale is the base
        // fit times scale.
        float scaledHeight = imageHeight * scale;
        float scaledWidth = imageWidth * scale;
        float fixTransX = clampOffset(transX, viewWidth, scaledWidth);
        float fixTransY = clampOffset(transY, viewHeight, scaledHeight);

        if (fixTransX != 0 || fixTransY != 0) {
            imageMatrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * This blocks panning on an axis where the scaled image fits inside the view.
     */
    private float axisTranslation(float translation, float viewDimension, float imageDimension) {
        if (imageDimension <= viewDimension) {
            return 0;
        } else {
            return translation;
        }
    }

    /**
     * Returns a correction delta, not a new offset. For a 1000 view and a 1500 image the allowed
     * range is -500 to 0, so an offset of -600 gives +100 and an offset of 20 gives -20. For an
     * 800 image the range is 0 to 200, so an offset of 250 gives -50.
     */
    private float clampOffset(float currentOffset, float viewOffset, float imageOffset) {

        float fixTrans = 0;
        float minTrans;
        float maxTrans;

        if (imageOffset <= viewOffset) {
            //window is wider than image.
            minTrans = 0;
            maxTrans = viewOffset - imageOffset;
        } else {
            //image wider than window.
            minTrans = viewOffset - imageOffset;
            maxTrans = 0;
        }

        if (currentOffset < minTrans) {
            fixTrans = -currentOffset + minTrans;
        } else if (currentOffset > maxTrans) {
            fixTrans = -currentOffset + maxTrans;
        }
        return fixTrans;
    }

    /**
     * These store the last double-tap position, which setScale uses as the zoom pivot.
     */
    private float touchX;
    private float touchY;

    /**
     * The animator calls setScale(float) through the "scale" property. setScale multiplies rather
     * than sets, so frame values compound: frames at 1.1 then 1.2 give 1.32. Zoom goes in when
     * scale is at most 1 and out otherwise, always clamped to 1 to 4.
     */
    private void animateZoom() {
        if (zoomAnimator.isRunning()) {
            zoomAnimator.cancel();
        }
        if(scale > 1.0f) {
            zoomAnimator = ObjectAnimator.ofFloat(
                    this, "scale",1.0f, DOUBLE_TAP_INCREMENT_NEGATIVE);
        }
        else {
            zoomAnimator = ObjectAnimator.ofFloat(
                    this, "scale",1.0f, DOUBLE_TAP_INCREMENT_POSITIVE);
        }

        zoomAnimator.setDuration(400);
        zoomAnimator.setInterpolator(interpolator);
        zoomAnimator.start();
    }

    private void initView() {
        // Click handling is needed for the view to keep receiving the full touch stream.
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        constrainTranslation();
        setImageMatrix(imageMatrix);
        // MATRIX makes ImageView draw with imageMatrix instead of its own scaling.
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(touchListener);
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Both detectors see every event. The scale detector can switch touchMode to ZOOM
            // before the switch below runs.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            // Raw screen coordinates make the deltas independent of the view's position.
            PointF curr = new PointF(event.getRawX(), event.getRawY());

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    lastTouchPoint.set(curr);
                    startTouchPoint.set(lastTouchPoint);
                    touchMode = TOUCH_PAN;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == TOUCH_PAN) {
                        float deltaX = curr.x - lastTouchPoint.x;
                        float deltaY = curr.y - lastTouchPoint.y;
                        deltaX = axisTranslation(deltaX, viewWidth, imageWidth * scale);
                        deltaY = axisTranslation(deltaY, viewHeight, imageHeight * scale);
                        imageMatrix.postTranslate(deltaX, deltaY);
                        constrainTranslation();
                        lastTouchPoint.set(curr.x, curr.y);
                        // update matrix values from its modified state,
                        imageMatrix.getValues(matrixValues);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    touchMode = TOUCH_RELEASE;
                    break;

                // Lifting a finger after a pinch ends the gesture, and panning does not resume
                // until a new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = TOUCH_RELEASE;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    touchMode = TOUCH_RELEASE;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
            }

            // Perform the transformation
            setImageMatrix(imageMatrix);
            invalidate(); // Redraw

            return true;
        }
    };

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            touchX = e.getX();
            touchY = e.getY();
            animateZoom();
            return true;
        }
    };

    ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = TOUCH_ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // This factor is the ratio since the previous scale event, which fits applyScale's
            // multiply-and-clamp approach.
            float mScaleFactor = detector.getScaleFactor();
            applyScale(mScaleFactor, detector.getFocusX(), detector.getFocusY());
            return true;
        }
    };

    /**
     * Adjust the size of the image.
     *
     * @param scale factor to multiply the current scale by, clamped to the range 1 to 4
     */
    public void setScale(final float scale) {
        // The pivot is the last double-tap point, which is also used for animator frames.
        applyScale(scale, touchX, touchY);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    public void setShouldRescaleOnResize(boolean shouldRescaleOnResize) {
        // This affects only later measure passes.
        this.shouldRescaleOnResize = shouldRescaleOnResize;
    }
}
