/*
 * Compound view that inflates view_form_text_input into itself and copies android:hint and
 * android:inputType from its XML attributes onto the inner EditText. After every edit a
 * TextWatcher re-runs the validator, updates the error state and then passes the new text to the
 * change listener. validateAll applies the same check to several fields at once.
 */
package com.mivetia.consumerapp.ui.shared.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivetia.consumerapp.R;

/**
 * A text field with a validator. Every edit re-checks the text and shows the error state when it
 * fails. The field takes android:hint and android:inputType from XML.
 */
public class FormTextInput extends LinearLayout {

    public interface Validator {
        boolean isValid(String text);
    }

    public interface TextChangeListener {
        void onTextChanged(android.view.View view, String text);
    }

    private final EditText editText;
    private Validator validator;
    private TextChangeListener textChangeListener;

    public FormTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_form_text_input, this);
        editText = findViewById(R.id.form_input_edit_text);
        // The order of this array sets the indexes read below: 0 is the hint and 1 is the
        // inputType.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        editText.setHint(a.getText(0));
        // When XML gives no inputType, the field falls back to plain text.
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        // The TypedArray is returned to the system once both values are read, and it must not be
        // used after this.
        a.recycle();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error state is updated before the listener runs, so the listener sees the
                // current state. setInputText also passes through here, so text set in code is
                // validated and reported too.
                setErrorState(!isValid());
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(FormTextInput.this, s.toString());
                }
            }
        });
    }

    /**
     * The watcher runs only on edits, so this is how untouched fields get their error state. An
     * empty argument list does nothing.
     */
    public static void validateAll(FormTextInput... inputs) {
        for (FormTextInput input : inputs) {
            input.setErrorState(!input.isValid());
        }
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setInputText(String text) {
        editText.setText(text);
    }

    /**
     * Without a validator every text is valid.
     */
    public boolean isValid() {
        // This validates the text as it stands now, so it also reflects a validator set after the
        // last edit.
        return validator == null || validator.isValid(getInputText());
    }

    public void setValidator(Validator validator) {
        // Setting a validator does not re-check the current text; the error state changes on the
        // next edit or on validateAll.
        this.validator = validator;
    }

    public void setErrorState(boolean error) {
        // The error is shown through the EditText's activated state, which its drawables can
        // style; false clears it.
        editText.setActivated(error);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    /**
     * Focus belongs to the inner field, so its changes are what the listener hears.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }
}
