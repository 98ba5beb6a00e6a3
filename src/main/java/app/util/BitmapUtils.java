/*
 * Loads image files into bitmaps sized for the screen or cut to a quarter size, turns them upright
 * from their EXIF orientation, and writes bitmaps out as JPEG. showImage decodes through
 * decodeScaledBitmap, which opens the file twice: once to read its bounds, then to decode with a
 * power-of-two sample size from calculateSampleSize. loadRotatedBitmap decodes at full size,
 * shrinks the result and passes it to rotateBitmap. saveBitmapAsJpeg can then write it back over
 * the same path.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static void showImage(ImageView imageView, File imgFile, int placeholderImageId) {
        // A null or missing file shows the placeholder drawable instead; an IO exception while
        // decoding leaves the view as it was.
        if (imgFile != null && imgFile.exists()) {
            Uri imageUri = Uri.fromFile(imgFile);
            try {
                Bitmap imageBitmap = decodeScaledBitmap(imageView.getContext(), imageUri);
                imageView.setImageBitmap(imageBitmap);
            } catch (FileNotFoundException ignored) {
            } catch (IOException ignored) {
            }
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), placeholderImageId));
        }
    }

    private static Bitmap decodeScaledBitmap(Context context, Uri img) throws FileNotFoundException, IOException {
        InputStream input;

        //Determine Height and Width of the device screen
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        //Determine Ratio of scale down (round to match powers of 2)
        double ratio = 1;

        //Read Height and Width of Image
        input = context.getContentResolver().openInputStream(img);

        BitmapFactory.Options currentOption = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, which is
        // why the stream is opened a second time for the real decode.
        currentOption.inJustDecodeBounds = true;
        currentOption.inDither = true; //Enable Dithering mode
        currentOption.inPreferredConfig = Bitmap.Config.ARGB_8888; // Set Desired Bit Depth

        BitmapFactory.decodeStream(input, null, currentOption);//Decode image size only
        if (input != null) {
            input.close();
        }

        // Both sizes are -1 when the stream could not be decoded as an image, so null is returned
        // and showImage sets a null bitmap.
        if (currentOption.outWidth == -1 || currentOption.outHeight == -1) {
            return null;
        }

        //Get largest dimension (width or height)
        int origSize = Math.max(currentOption.outHeight, currentOption.outWidth);

        //Calculate ratio only when the image is larger than the screen width
        if (origSize > screenWidth) {
            // Example: a 4000x3000 image on a 1080-pixel-wide screen gives 4000 / 1080 = 3, which
            // calculateSampleSize turns into a sample size of 2, decoding at 2000x1500.
            ratio = origSize / screenWidth;
        }

        //Decode Image
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = calculateSampleSize(ratio);
        option.inDither = true; //Enable Dithering mode
        option.inPreferredConfig = Bitmap.Config.ARGB_8888; // Set Desired Bit Depth

        input = context.getContentResolver().openInputStream(img);
        Bitmap decodedBitmap = BitmapFactory.decodeStream(input, null, option);
        if (input != null) {
            input.close();
        }
        return decodedBitmap;
    }

    private static int calculateSampleSize(double ratio) {
        // This rounds down to a power of two, so 3 becomes 2 and 5 becomes 4; a ratio below 1
        // floors to 0 and falls back to 1, meaning no subsampling.
        int i_ratio = (int) Math.floor(ratio);
        i_ratio = Integer.highestOneBit(i_ratio);
        return i_ratio == 0 ? 1 : i_ratio;
    }

    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The filter flag smooths the rotated pixels; for 90 and 270 degrees the result has width
        // and height swapped.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    public static Bitmap loadRotatedBitmap(String path) {
        Bitmap original = BitmapFactory.decodeFile(path);
        Bitmap bmRotated;
        if (original != null) {
            // Each side is cut to a quarter, so 4000x3000 becomes 1000x750. The full-size original
            // is recycled right after, so only the scaled copy may be used from here on.
            bmRotated = Bitmap.createScaledBitmap(original, original.getWidth() / 4, original.getHeight() / 4, true);
            original.recycle();
            try {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                // Only the three plain rotations are handled. Normal, undefined and mirrored
                // orientations, or a failed EXIF read, return the scaled bitmap unrotated.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bmRotated = rotateBitmap(bmRotated, 90f);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bmRotated = rotateBitmap(bmRotated, 180f);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bmRotated = rotateBitmap(bmRotated, 270f);
                        break;
                }
            } catch (IOException e) {
            }
        } else {
            bmRotated = null;
        }
        return bmRotated;
    }

    /**
     * Writes the bitmap as JPEG at quality 100. Returns false if opening or compressing throws or
     * the bitmap cannot be encoded, and a null bitmap lands in the catch.
     */
    public static Boolean saveBitmapAsJpeg(Bitmap bitmap, String outputFilePath) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputFilePath);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // A failed close returns false from the finally block, which replaces a true already
            // returned by compress.
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
