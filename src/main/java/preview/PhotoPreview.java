package preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

/**
 * Shows a captured photo over the screen's content, below the toolbar, so the toolbar's menu can
 * close it again. The host's options menu is rebuilt whenever the preview shows or hides.
 */
public class PhotoPreview {

    private final Activity activity;
    private final Toolbar toolbar;
    private ImageView imageView;

    public PhotoPreview(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    public void showPhoto(Bitmap photo) {
        if (imageView == null) {
            imageView = new ImageView(activity);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Swallow touches so the form underneath cannot be used while the photo shows.
            imageView.setClickable(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = toolbar != null ? toolbar.getBottom() : 0;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(imageView, params);
        }
        imageView.setImageBitmap(photo);
        imageView.setVisibility(View.VISIBLE);
        activity.invalidateOptionsMenu();
    }

    public void hide() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            imageView.setImageDrawable(null);
        }
        activity.invalidateOptionsMenu();
    }

    public boolean isShowing() {
        return imageView != null && imageView.getVisibility() == View.VISIBLE;
    }
}
