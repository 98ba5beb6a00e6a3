/*
 * Pairs a text field with a checkbox-style indicator that shows whether the text passes a rule
 * supplied by the caller. Every edit runs the listener's isValid on the full text. setValid stores
 * the result, updates the indicator, and calls onValidityChanged only when the value flips. With
 * no listener, nothing is validated and valid stays false. A layout attribute selects the keyboard
 * input type.
 */
package com.mivetia.consumerapp.ui.shared.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mivetia.consumerapp.R;

import app.ui.StyleableIds;

import app.util.AnimatorUtils;

public class ValidationEditText extends LinearLayout {

    protected EditText editText;
    protected AnimatedCheckbox validityIndicator;
    /**
     * This starts false, matching the unchecked indicator set in initView.
     */
    private boolean valid = false;
    private ValidationListener validationListener;

    public interface ValidationListener {
        void onValidityChanged(boolean valid);
        /**
         * isValid receives the full text after each edit.
         */
        boolean isValid(String newText);
    }

    public ValidationEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //no-op
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //no-op
        }

        @Override
        public void afterTextChanged(Editable editable) {
            validate(editable.toString());
        }
    };

    private void initView(AttributeSet attrs) {
        TypedArray styledAttributes = getContext().obtainStyledAttributes(
                attrs, StyleableIds.validationEditText, 0, 0);
        // Index 0 is the type, defaulting to 1, which is plain text with autocomplete.
        int type = styledAttributes.getInt(0, 1);
        styledAttributes.recycle();

        View layout = View.inflate(getContext(), 2131492921, null);
        editText = layout.findViewById(R.id.editText);
        validityIndicator = layout.findViewById(R.id.validityIndicator);

        setType(type);
        validityIndicator.setChecked(false);
        // Only validation sets the indicator; taps must not toggle it.
        validityIndicator.setClickable(false);

        addView(layout);
        // The watcher is attached last, so setup itself never triggers validation.
        editText.addTextChangedListener(textWatcher);
    }

    private void validate(String newText) {
        // With no listener, the stored validity and the indicator stay as they were.
        if (validationListener != null) {
            setValid(validationListener.isValid(newText));
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Call this after setting a listener to check existing text, since validation otherwise waits
     * for the next edit.
     */
    public void revalidate() {
        validate(editText.getText().toString());
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enable) {
        // Disabling fades the indicator to half instead of hiding it. super is not called, so this
        // layout's own enabled flag stays unchanged.
        if (enable) {
            editText.setEnabled(true);
            AnimatorUtils.fadeIn(validityIndicator);
        }
        else {
            editText.setEnabled(false);
            AnimatorUtils.fadeToHalf(validityIndicator);
        }
    }

    public void setText(String newText) {
        editText.setText(newText);
        // setText already validates through the watcher, so this second pass gives the same
        // result. Because setValid only notifies on a change, the listener hears about it at most
        // once.
        revalidate();
    }

    public void setType(int type) {
        int newType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
        // Values outside 1 to 4 keep the type 1 default.
        switch (type) {
            case 1:
                newType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
                break;
            case 2:
                newType = InputType.TYPE_CLASS_NUMBER;
                break;
            case 3:
                newType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            case 4:
                newType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
        }

        editText.setInputType(newType);
    }

    public void setValid(boolean isValid) {
        boolean valueChanged = (isValid != this.valid);
        this.valid = isValid;
        // The indicator is refreshed even when the value is unchanged.
        validityIndicator.setChecked(valid);
        if (valueChanged && validationListener != null) {
            validationListener.onValidityChanged(valid);
        }
    }

    public void setValidationListener(ValidationListener listener) {
        validationListener = listener;
    }
}
