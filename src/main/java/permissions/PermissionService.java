package permissions;

/**
 * Routes permission requests to the manager of the activity registered last, which is the one in
 * front.
 */
public final class PermissionService {

    private static final PermissionService instance = new PermissionService();

    private PermissionManager current;

    private PermissionService() {
    }

    public static PermissionService getInstance() {
        return instance;
    }

    public void register(PermissionManager manager) {
        current = manager;
    }

    /**
     * Only the current manager is cleared; an older one leaving changes nothing.
     */
    public void unregister(PermissionManager manager) {
        if (current == manager) {
            current = null;
        }
    }

    /**
     * With no activity registered, nobody can ask, and the permission counts as denied.
     */
    public void request(String permission, PermissionCallback callback) {
        if (current == null) {
            callback.onDenied(permission);
        } else {
            current.request(permission, callback);
        }
    }
}
