package policy;

import errors.ApiError;
import errors.ErrorMapper;
import errors.ErrorType;
import retrofit2.Response;

/**
 * For meter readings: a 400 means the server rejected the reading, so the user is sent to the
 * validation screen (ErrorType.SMRValidationError) with the body's errorCode and Message.
 */
public class MeterReadValidationMapper implements ErrorMapper {

    @Override
    public ApiError map(Response<?> response) {
        return response.code() == 400 ? new ApiError(ErrorType.SMRValidationError, 400, ErrorMapper.body(response)) : null;
    }
}
