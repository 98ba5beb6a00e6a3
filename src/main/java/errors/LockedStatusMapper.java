package errors;

/**
 * The locked-account status (423): its body carries the lockout duration in minutes and the
 * message "AccountLocked".
 */
public class LockedStatusMapper extends StatusCodeMapper {

    public LockedStatusMapper(int statusCode) {
        super(statusCode);
    }
}
