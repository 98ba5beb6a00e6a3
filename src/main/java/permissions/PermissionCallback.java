/*
 * Hears whether one permission ended up granted or denied.
 */
package permissions;

public interface PermissionCallback {
    void onGranted(String permission);

    void onDenied(String permission);
}
