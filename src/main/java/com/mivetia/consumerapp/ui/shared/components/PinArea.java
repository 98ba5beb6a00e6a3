/*
 * Implements PIN entry as a row of digit cells mirroring one hidden, one-pixel-wide numeric
 * password EditText that holds the typed text. A tap on any cell clears that field, focuses it and
 * opens the keyboard. Each text change redraws the cells, moves a fake focus mark to the next
 * empty cell and reports the text to the listener. When the length reaches the cell count, the
 * keyboard hides, focus is parked on a zero-size view and completion is reported. The class also
 * checks six-character PINs for repeated or straight-run digits and can shake the row with a
 * vibration.
 */
package com.mivetia.consumerapp.ui.shared.components;

import loading.LoadingView;

import app.util.KeyboardUtils;

import widget.PinDigitView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.ui.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class PinArea extends LinearLayout implements LoadingView {

    /**
     * onPinChanged gets the full current text after every redraw and clear. onPinComplete is
     * called right after onPinChanged once the length reaches childCount.
     */
    public interface PinListener {
        void onPinChanged(String value);
        void onPinComplete();
    }

    /**
     * childCount is both the number of cells and the required PIN length. maxChildCount is only
     * passed to each cell as its scale factor.
     */
    private int childCount;
    private List<PinDigitView> pinViews;
    private EditText pinInput;
    private PinListener listener = null;
    private View focusSink;
    private int maxChildCount;
    private int pinStyle;

    public PinArea(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void addPinView() {
        // pinStyle is used as the default style attribute, so each cell's look comes from the
        // theme.
        PinDigitView pinDigitView = new PinDigitView(getContext(), null, pinStyle);
        LinearLayout.LayoutParams pinDigitViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 12 dp is converted to pixels for the current screen, so at density 2.0 the gap is 24 px.
        pinDigitViewLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
        pinDigitView.setLayoutParams(pinDigitViewLayoutParams);
        pinDigitView.setChildScaleFactor(maxChildCount);
        // Cells never take focus; all typing goes into pinInput.
        pinDigitView.setFocusable(false);
        pinDigitView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press is consumed, so one tap triggers focusPinInput once rather than
                // on every move or release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    focusPinInput();
                    return true;
                } else {
                    return false;
                }
            }
        });
        addView(pinDigitView);
        pinViews.add(pinDigitView);
    }

    /**
     * This runs from readAttributes and both count setters. It recreates everything, so any typed
     * text is lost and a new EditText with the watcher attached replaces the old one. The focus
     * sink is always child 0, then the input, then the cells.
     */
    private void rebuildViews() {
        removeAllViews();
        pinViews.clear();

        focusSink = new View(getContext());
        focusSink.setFocusable(true);
        focusSink.setFocusableInTouchMode(true);

        // At zero size the sink is invisible but still focusable, so focus can be parked there
        // when entry completes.
        focusSink.setLayoutParams(new LayoutParams(0, 0));
        addView(focusSink);

        pinInput = new EditText(getContext());
        LayoutParams eLayoutParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        eLayoutParams.gravity = Gravity.BOTTOM;

        pinInput.setLayoutParams(eLayoutParams);
        // The password variation masks the digits and the number class requests a numeric
        // keyboard.
        pinInput.setInputType(
                InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addView(pinInput);
        // textWatcher is a field initialiser, which runs before the constructor body calls
        // readAttributes, so it is already set here.
        pinInput.addTextChangedListener(textWatcher);


        for (int i = 0; i < childCount; i++) {
            addPinView();
        }
    }

    private void readAttributes(final AttributeSet attrs) {
        TypedArray styledAttributes = getContext().obtainStyledAttributes(
                attrs, StyleableIds.pinArea, 0, 0);

        // The cell count defaults to 6, the maximum count defaults to the cell count, and the
        // style type at index 2 defaults to 1.
        childCount = styledAttributes.getInt(1, 6);
        maxChildCount = styledAttributes.getInt(0, childCount);
        int pinStyleInput = styledAttributes.getInt(2, 1);
        styledAttributes.recycle();

        // Default style attribute of the digit cells, chosen by style type.
        pinStyle = 2130969384;
        // A style type outside 1 to 3 keeps the initial value assigned above.
        switch (pinStyleInput) {
            case 1:
                pinStyle = 2130969330;
                break;
            case 2:
                pinStyle = 2130969287;
                break;
            case 3:
                pinStyle = 2130969332;
                break;
        }

        // The list must exist before rebuildViews clears it.
        pinViews = new ArrayList<>();

        rebuildViews();
    }

    private void focusPinInput() {
        // With zero cells a tap does nothing, so updatePinViews never indexes an empty list.
        if (childCount > 0) {
            // Each tap restarts entry from an empty PIN rather than editing the existing digits.
            pinInput.getText().clear();
            pinInput.requestFocus();
            KeyboardUtils.showKeyboard(getContext(), pinInput);
            updatePinViews();
            if (listener != null) {
                listener.onPinChanged(getPin());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updatePinViews();
        }
    };

    /**
     * For example, with 6 cells and text "123", cells 0 to 2 show 1, 2 and 3, cells 3 to 5 are
     * blank, cell 3 gets the fake focus and the listener receives "123". At length 6 no cell is
     * marked, and focus moves to the sink.
     */
    private void updatePinViews() {
        int currentLength = pinInput.getText().length();
        int i;
        for (i = 0; i < childCount; i++) {
            pinViews.get(i).setFakeFocus(false);
            pinViews.get(i).setText((i <= currentLength - 1) ? "" + pinInput.getText().charAt(i) : "");
        }

        // Using >= treats any extra characters the same as an exactly full PIN. The else branch
        // only runs with currentLength below childCount, so the index it uses is valid.
        if (currentLength >= childCount) {
            //completed.
            KeyboardUtils.hideKeyboard(getContext(), this);
            pinInput.clearFocus();
            focusSink.requestFocus();
            if (listener != null) {
                listener.onPinChanged(getPin());
                listener.onPinComplete();
            }

        } else {
            pinViews.get(currentLength).setFakeFocus(true);
            if (listener != null) {
                listener.onPinChanged(getPin());
            }
        }
    }

    public void clearPin() {
        pinInput.getText().clear();
        if (listener != null) {
            listener.onPinChanged(getPin());
        }
    }

    public void clearFakeFocus() {
        for (PinDigitView pinView: pinViews) {
            pinView.setFakeFocus(false);
        }
    }

    /**
     * The repeated-digit message is checked before the sequential one. An empty string means
     * neither rule matched, which is always the case for input that is not exactly six characters.
     */
    public String getErrorMessage(String userDefinedPin) {
        if (isAllSameDigit(userDefinedPin)) {
            return getContext().getString(2131755416);
        }
        if (isSequential(userDefinedPin)) {
            return getContext().getString(2131755418);
        }
        return "";
    }

    public String getPin() {
        return pinInput.getText().toString();
    }

    public int getPinViewCount() {
        return childCount;
    }

    public boolean isAllSameDigit(String userDefinedPin) {

        // The check is fixed at six characters whatever childCount is, so "777777" returns true
        // and "77777" returns false.
        if (userDefinedPin == null || userDefinedPin.length() != 6) {
            return false;
        }
        char initialRepeatedNumber = userDefinedPin.charAt(0);
        for (int i=1; i<6; i++) {
            char currentCharacter = userDefinedPin.charAt(i);
            if(currentCharacter != initialRepeatedNumber) {
                return false;
            }
        }
        return true;
    }

    /**
     * Indicates whether a user has fully entered the pin.
     * @return true if as many digits have been entered as the pin is configured
     */
    public boolean isComplete() {
        // Only the length is compared, so this matches updatePinViews's completion test whenever
        // the text is no longer than childCount.
        return pinInput.length() == childCount;
    }

    public boolean isSequential(String userDefinedPin) {
        if (userDefinedPin == null || userDefinedPin.length() != 6) {
            return false;
        }
        // The PIN must be a substring of one run. "345678" and "876543" match, but "890123" does
        // not because the runs do not wrap around.
        return "0123456789".contains(userDefinedPin) ||
                "9876543210".contains(userDefinedPin);
    }

    /**
     * Rebuilding discards the current PIN and creates a new input field.
     */
    public void setChildCount(int childCount) {
        this.childCount = childCount;
        rebuildViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pinInput.setEnabled(enabled);
        for (PinDigitView pinView: pinViews) {
            pinView.setEnabled(enabled);
            // Focusability is cleared again so that enabling the area never lets a cell take focus
            // away from the hidden input.
            pinView.setFocusable(false);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading just disables the whole area, including the hidden input.
        this.setEnabled(!loading);
    }

    public void setListener(PinListener l) {
        listener = l;
    }

    /**
     * The cells are rebuilt so that each one receives the new scale factor.
     */
    public void setMaxChildCount(int maxChildCount) {
        this.maxChildCount = maxChildCount;
        rebuildViews();
    }

    private class ShakeInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            // This is a sine with three full periods over t from 0 to 1, damped by e^-t. At t =
            // 1/12 it peaks near 0.92, and at t = 1 sin(6π) is 0, so the offset ends at zero.
            return (float)(Math.sin(6 * t * Math.PI) * Math.exp(-t));
        }
    };

    public void shakeAndVibrate() {
        // These are offsets from the laid-out position, scaled by the interpolator into roughly -20
        // to 20. The view ends where it was laid out.
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, 20);
        shakeAnim.setInterpolator(new ShakeInterpolator());
        // The shake lasts 300 ms; the vibration below lasts 200 ms and runs alongside it.
        shakeAnim.setDuration(300);
        shakeAnim.start();

        /* Vibrate for 200 milliseconds */
        AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);

        // Vibration is skipped only in silent mode; both normal and vibrate ringer modes still
        // vibrate.
        if (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        }
    }

    public boolean isInvalidPin(String userDefinedPin) {
        return isAllSameDigit(userDefinedPin) || isSequential(userDefinedPin);
    }
}
