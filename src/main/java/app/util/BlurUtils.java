/*
 * Makes a blurred, smaller bitmap from a bitmap or from a view's current drawing, using the
 * RenderScript blur intrinsic. blurView draws the view into a new ARGB_8888 bitmap through
 * captureView and hands it to blurBitmap.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BlurUtils {

    private static float BITMAP_SCALE = 0.4f;
    private static float BLUR_RADIUS = 25f;

    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // Scale the bitmap down before blurring it into a copy
        int newWidth = Math.round(bitmap.getWidth() * BITMAP_SCALE);
        // At 0.4 scale a 1000x500 bitmap becomes 400x200, and the blurred result keeps that
        // smaller size, so callers stretch it if they need the full size.
        int newHeight = Math.round(bitmap.getHeight() * BITMAP_SCALE);
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inputAllocation = Allocation.createFromBitmap(rs, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(rs, outputBitmap);
        // 25 is the largest radius this intrinsic accepts.
        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
        // The allocations, the script and the context are destroyed only after copyTo has moved
        // the result into outputBitmap.
        inputAllocation.destroy();
        outputAllocation.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }

    public static Bitmap blurView(View view) {
        return BlurUtils.blurBitmap(view.getContext(), BlurUtils.captureView(view));
    }

    private static Bitmap captureView(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

}
