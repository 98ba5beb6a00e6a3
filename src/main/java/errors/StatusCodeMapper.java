package errors;

import retrofit2.Response;

/**
 * Maps one status code to a ServerError carrying the body's message, error code, remaining
 * attempts and lockout duration.
 */
public class StatusCodeMapper implements ErrorMapper {
    private final int statusCode;

    public StatusCodeMapper(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public ApiError map(Response<?> response) {
        return response.code() == statusCode ? new ApiError(ErrorType.ServerError, statusCode, ErrorMapper.body(response)) : null;
    }
}
