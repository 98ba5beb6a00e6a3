package ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivetia.consumerapp.R;

/**
 * An image with a title and a subtitle under it. Empty texts are hidden.
 */
public class ImageItemView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView subtitleView;

    public ImageItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_dialog_image_item, this);
        imageView = findViewById(R.id.dialog_item_image);
        titleView = findViewById(R.id.dialog_item_title);
        subtitleView = findViewById(R.id.dialog_item_subtitle);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * A null listener leaves the subtitle plain text.
     */
    public void setSubtitleClickListener(View.OnClickListener listener) {
        subtitleView.setOnClickListener(listener);
        subtitleView.setClickable(listener != null);
    }

    /**
     * The listener is attached only when dismissOnClick is true; otherwise taps on the item do
     * nothing.
     */
    public void setOnItemClickListener(View.OnClickListener listener, boolean dismissOnClick) {
        if (dismissOnClick) {
            setOnClickListener(listener);
        }
    }
}
