/*
 * Builds a full-width button that can swap its label for a progress spinner while work runs. Two
 * layout attributes give the label text and a style type. The button is created in code with a
 * style attribute chosen by that type and inserted at the front of an inflated container, and the
 * spinner is tinted with the button's text colour. setLoading fades between the text and the
 * spinner with property animators and switches clickability. Enabled state and click listeners are
 * forwarded to the inner button rather than kept on this layout.
 */
package com.mivetia.consumerapp.ui.shared.components;

import widget.StyledButton;

import loading.LoadingView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivetia.consumerapp.R;

import app.ui.StyleableIds;

import app.util.AnimatorUtils;

public class LoadingButton extends LinearLayout implements LoadingView {

    private StyledButton button;

    private ProgressBar progressBar;

    public LoadingButton(
            Context context,
            AttributeSet attrs) {

        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        TypedArray styledAttributes = getContext().obtainStyledAttributes(
                attrs, StyleableIds.loadingButton, 0, 0);
        // Index 1 holds the label and index 0 the type, which defaults to 1 when absent. The
        // TypedArray is recycled right after both reads, so it must not be touched afterwards.
        String text = styledAttributes.getString(1);
        int type = styledAttributes.getInt(0, 1);
        styledAttributes.recycle();

        View layout = View.inflate(getContext(), 2131492910, null);

        // Default style attribute of the button, chosen by type.
        int buttonRes = 2130969384;
        // A type outside 1 to 3 keeps the initial value, which is the same as type 1.
        switch (type) {
            case 1:
                buttonRes = 2130969384;
                break;
            case 2:
                buttonRes = 2130969416;
                break;
            case 3:
                buttonRes = 2130969668;
        }

        // With null attributes, the button's look comes only from whatever style the theme assigns
        // to the chosen default style attribute.
        button = new StyledButton(getContext(), null, buttonRes);
        ViewGroup.LayoutParams buttonLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(buttonLayoutParams);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        // This is read after the style is applied, so the spinner tint below follows the styled
        // text colour.
        int textColor = button.getCurrentTextColor();
        RelativeLayout buttonContainer = layout.findViewById(R.id.buttonContainer);
        // Index 0 puts the button before any views already in the RelativeLayout, so those draw on
        // top of it.
        buttonContainer.addView(button, 0);

        progressBar = layout.findViewById(R.id.progressBar);
        Drawable drawable = progressBar.getIndeterminateDrawable();
        // MULTIPLY blends the spinner drawable with the text colour instead of replacing its
        // pixels.
        drawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);

        // Full width, so the button covers this layout.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Button getButton() {
        return button;
    }

    /**
     * Only the inner button is switched; super is not called, so this layout's own enabled flag
     * never changes.
     */
    @Override
    public void setEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    @Override
    public void setLoading(boolean loading) {
        // ObjectAnimator drives StyledButton through a "textAlpha" setter. Fading the text to 0
        // keeps the button's size and background in place while the spinner fades in over it.
        // Turning off clickability ignores taps during loading without changing the enabled look.
        if (loading) {
            ObjectAnimator animateFadeButtonToInvisible = ObjectAnimator.ofInt(
                    button,"textAlpha",0);

            AnimatorUtils.startAnimator(animateFadeButtonToInvisible);
            ObjectAnimator animatorFadeProgressBarToVisible = ObjectAnimator.ofFloat(progressBar,"alpha",1.0f);
            AnimatorUtils.startAnimator(animatorFadeProgressBarToVisible);

            button.setClickable(false);
        }
        else {
            // This reverses the loading state: the text returns to full alpha 255, the spinner
            // fades out and taps are accepted again.
            ObjectAnimator animateFadeButtonToVisible = ObjectAnimator.ofInt(
                    button,"textAlpha",255);

            AnimatorUtils.startAnimator(animateFadeButtonToVisible);
            ObjectAnimator animatorFadeProgressBarToInvisible = ObjectAnimator.ofFloat(progressBar,"alpha",0.0f);
            AnimatorUtils.startAnimator(animatorFadeProgressBarToInvisible);

            button.setClickable(true);
        }
    }

    /**
     * Listeners set on this view are moved to the inner button, which fills the layout and so is
     * the view that receives the taps.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
