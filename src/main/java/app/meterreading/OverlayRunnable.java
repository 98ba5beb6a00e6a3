/*
 * Covers a view with a blurred snapshot of itself, added to the view's overlay and sized to its
 * measured size. The fragment's resources create the drawable, and a view whose width is zero is
 * left untouched.
 */
package app.meterreading;

import app.util.BlurUtils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

class OverlayRunnable implements Runnable {
    final SubmitResponseCallback callback;
    final View view;

    OverlayRunnable(SubmitResponseCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.getWidth() > 0) {
            Bitmap bitmap = BlurUtils.blurView(this.view);
            Drawable drawable = new BitmapDrawable(this.callback.clickListener.fragment.getResources(), bitmap);
            drawable.setBounds(0, 0, this.view.getMeasuredWidth(), this.view.getMeasuredHeight());
            this.view.getOverlay().add(drawable);
        }
    }
}
