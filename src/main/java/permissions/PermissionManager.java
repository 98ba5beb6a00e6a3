package permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Asks one activity's requester for permissions that are not granted yet.
 */
public class PermissionManager {

    static final int REQUEST_CODE = 7;

    private final Context context;
    private final PermissionRequester requester;

    public PermissionManager(Context context, PermissionRequester requester) {
        this.context = context;
        this.requester = requester;
    }

    /**
     * A permission already granted is reported at once, without a prompt.
     */
    void request(String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted(permission);
            return;
        }
        requester.requestPermission(new PermissionRequest(permission, REQUEST_CODE, (request, grantResult) -> {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted(permission);
            } else {
                callback.onDenied(permission);
            }
        }));
    }
}
