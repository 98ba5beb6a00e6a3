/*
 * Bundles a permission name, request code and result callback, which PermissionManager builds and
 * a requester later answers through getCallback.
 */
package permissions;

import java.util.Objects;

/**
 * One asked-for permission. Two requests are equal when permission, request code and callback are.
 */
public final class PermissionRequest {

    public interface ResultCallback {
        void onResult(PermissionRequest request, int grantResult);
    }

    private final String permission;
    private final int requestCode;
    private final ResultCallback callback;

    public PermissionRequest(String permission, int requestCode, ResultCallback callback) {
        this.permission = permission;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public String getPermission() {
        return permission;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PermissionRequest)) {
            return false;
        }
        PermissionRequest other = (PermissionRequest) o;
        // The callback is compared by identity, so two requests with the same permission and code
        // but separately created lambdas are not equal.
        return permission.equals(other.permission) && requestCode == other.requestCode && callback == other.callback;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, which keeps equal requests at equal
        // hashes.
        return Objects.hash(permission, requestCode, callback);
    }
}
