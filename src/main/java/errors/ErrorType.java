package errors;

/**
 * What kind of failure an ApiError reports.
 */
public enum ErrorType {
    /** The server answered with an error status, or the call failed in transport. */
    ServerError,
    /** No network was available, so nothing was sent. */
    NoNetworkConnection,
    /** The server rejected a meter reading (see policy.MeterReadValidationMapper). */
    SMRValidationError
}
