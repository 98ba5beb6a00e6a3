package errors;

import android.content.Context;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.UnAuthorizedResponseModel;

/**
 * The one failure object of the request pipeline. The status code is 0 when no HTTP answer came.
 * Remaining attempts, the lockout duration and the follow-up flags are filled only from an error
 * body (ErrorMapper).
 */
public class ApiError implements DialogTextProvider {
    private final ErrorType type;
    private final String message;
    private final int statusCode;
    private String errorCode;
    private Integer remainingAttempts;
    private int lockoutDuration;
    private boolean canAddAccount;
    private boolean actionRequired;
    private boolean helpRequired;

    public ApiError(ErrorType type) {
        this(type, null, 0);
    }

    public ApiError(ErrorType type, int statusCode) {
        this(type, null, statusCode);
    }

    public ApiError(ErrorType type, String message) {
        this(type, message, 0);
    }

    /**
     * A transport failure: the cause's text is the message, and there is no status code.
     */
    public ApiError(ErrorType type, String message, Throwable cause) {
        this(type, message, 0);
    }

    public ApiError(ErrorType type, String message, int statusCode) {
        this.type = type;
        this.message = message;
        this.statusCode = statusCode;
    }

    /**
     * Built from the server's error body; a null body gives an error with the status code only.
     */
    public ApiError(ErrorType type, int statusCode, UnAuthorizedResponseModel body) {
        this(type, body != null ? body.getMessage() : null, statusCode);
        if (body != null) {
            errorCode = body.getErrorCode();
            remainingAttempts = body.getRemainingAttempts();
            lockoutDuration = body.getLockoutDuration() != null ? body.getLockoutDuration() : 0;
            canAddAccount = body.canAddAccount();
            actionRequired = body.isActionRequired();
            helpRequired = body.isHelpRequired();
        }
    }

    public ErrorType getType() {
        return type;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Minutes until a locked account (423) may try again; 0 when not locked. */
    public int getLockoutDuration() {
        return lockoutDuration;
    }

    public int getLockDuration() {
        return getLockoutDuration();
    }

    /** Tries left after a wrong PIN or code, or null when the server did not say. */
    public Integer getRemainingAttempts() {
        return remainingAttempts;
    }

    @Override
    public String getMessage() {
        return message != null ? message : "";
    }

    @Override
    public String getErrorCode() {
        return errorCode != null ? errorCode : getMessage();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.error_title);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(type == ErrorType.NoNetworkConnection ? R.string.error_no_connection : R.string.error_generic);
    }

    /** An answer (or transport failure) from the server rather than a missing network. */
    public boolean isServerError() {
        return type == ErrorType.ServerError;
    }

    /**
     * The error body's follow-up flags: the screens offer Add account, Pay bill or Help instead of
     * Retry.
     */
    public boolean canAddAccount() {
        return canAddAccount;
    }

    public boolean isActionRequired() {
        return actionRequired;
    }

    public boolean isHelpRequired() {
        return helpRequired;
    }
}
