package api;

import errors.ApiError;

/**
 * ResponseT matches the type of the paired ApiService call, for example Void or String.
 */
public interface ResponseCallback<ResponseT> {

    /**
     * Called when the request has been started.
     */
    void onRequestStarted();

    /**
     * Called when the request has been completed.
     * @param response the response object.
     */
    void onRequestCompleted(ResponseT response);

    /**
     * Called when the request has failed.
     * @param error the cause of the failure.
     */
    void onRequestFailed(ApiError error);
}
