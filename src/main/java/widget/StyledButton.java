package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button styled by a theme attribute whose text can fade: setTextAlpha is the "textAlpha"
 * property LoadingButton animates.
 */
public class StyledButton extends AppCompatButton {

    private final ColorStateList textColors;

    public StyledButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColors = getTextColors();
    }

    /**
     * 0 hides the text and 255 shows it in its styled colours.
     */
    public void setTextAlpha(int alpha) {
        setTextColor(textColors.withAlpha(alpha));
    }
}
