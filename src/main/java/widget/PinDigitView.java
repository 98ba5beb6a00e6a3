package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivetia.consumerapp.R;

/**
 * One cell of a PinArea. Its look comes from the style attribute PinArea passes; the focus it
 * shows is the area's, not its own.
 */
public class PinDigitView extends AppCompatTextView {

    public PinDigitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shrinks the cell so that maxCells cells fit where six full-size ones would.
     */
    public void setChildScaleFactor(int maxCells) {
        int size = getResources().getDimensionPixelSize(R.dimen.pin_digit_size) * 6 / Math.max(maxCells, 6);
        setWidth(size);
        setHeight(size * 5 / 4);
    }

    /**
     * Marks the cell that the next digit goes into.
     */
    public void setFakeFocus(boolean focused) {
        setSelected(focused);
    }
}
