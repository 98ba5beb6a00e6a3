package permissions;

/**
 * Shows the system permission prompt; implemented by the activity, which routes the answer back
 * through the request's callback.
 */
public interface PermissionRequester {
    void requestPermission(PermissionRequest request);
}
