package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;

/*
 *  This class is responsible for creating new image files on disk
 *  during captureImage events. It also provides methods to save and
 *  restore photo references.
 */
public class CameraHelper {

    private Context context;
    private String photoPath;

    public CameraHelper(Context context) {
        this.context = context;
    }

    /*
     * Create a temporary image file in the app's pictures directory
     */
    private File createImageFile(String prefix) throws IOException {
        // May return null when external storage is unavailable; createTempFile then falls back to
        // the default temporary directory.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // Remember the path so the photo can be loaded later
        File image = File.createTempFile(prefix, ".jpg", storageDir);
        // Overwritten on every capture intent, so only the most recent file is tracked and
        // deleted.
        photoPath = image.getAbsolutePath();
        return image;
    }

    public void deletePhoto() {
        if (photoPath != null) {
            File file = new File(photoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public Bitmap getPhotoBitmap() {
        return BitmapUtils.loadRotatedBitmap(photoPath);
    }

    /**
     * Overwrites the photo in place with the quarter-size upright JPEG. A second call shrinks it
     * again, to 1/16 of the original per side.
     */
    public File getPhotoFile() {
        Bitmap bitmap = BitmapUtils.loadRotatedBitmap(photoPath);
        BitmapUtils.saveBitmapAsJpeg(bitmap, photoPath);
        return new File(photoPath);
    }

    public Intent createCaptureIntent(String prefix) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no app handles ACTION_IMAGE_CAPTURE, and this method then returns
        // null.
        if (captureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile(prefix);
            } catch (IOException ex) {
                Log.e("CameraUtils","Failed to create photo file");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider the app declares. getUriForFile throws
                // IllegalArgumentException for files outside that provider's configured paths.
                Uri photoURI = FileProvider.getUriForFile(context,
                        "com.example.consumerapp.fileprovider", photoFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                captureIntent
                        .putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Let every camera app that can handle the intent write to the file
                List<ResolveInfo> resInfoList = context.getPackageManager()
                        .queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // The camera app writes through the content Uri, so every package that can handle
                // the intent receives both write and read grants.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                return captureIntent;
            }
        }
        // Returns null when there is no camera app or the file couldn't be created.
        return null;
    }

    /**
     * The "PhotoPath" key must match the one used in saveState. When the key is absent, photoPath
     * is left unchanged.
     */
    public void restoreState(Bundle savedState){
        // Restore activity state after pause
        if (savedState.containsKey("PhotoPath")) {
            photoPath = savedState.getString("PhotoPath");
        }
    }

    public void saveState(Bundle outState){
        // Save the photo reference during pause events
        if (photoPath != null) {
            // Nothing is saved before a capture has started.
            outState.putString("PhotoPath", photoPath);
        }
    }
}
