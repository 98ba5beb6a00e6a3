/*
 * Sends a meter read validation model to ApiService.validateMeterRead and returns a
 * SubmitMeterReadValidationResponseModel to the callback. It uses the same mapper type and session
 * handling as the submit request, but calls a different service method.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadValidationRequestModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadValidationResponseModel;
import policy.MeterReadValidationMapper;
import retrofit2.Call;

public class SubmitMeterReadValidationRequest extends ApiRequest<SubmitMeterReadValidationResponseModel> {
    private SubmitMeterReadValidationRequestModel validationRequest;

    public SubmitMeterReadValidationRequest(final SubmitMeterReadValidationRequestModel requestModel, final ResponseCallback<SubmitMeterReadValidationResponseModel> callback) {
        // Each request gets its own MeterReadValidationMapper instance instead of using the
        // one-argument base constructor.
        super(callback, new MeterReadValidationMapper());
        validationRequest = requestModel;
    }

    @Override
    public Call<SubmitMeterReadValidationResponseModel> createCall(final ApiService service) {
        // The PIN cache is read at call creation rather than construction, so a retried or delayed
        // call uses the current value.
        return service.validateMeterRead(SessionPreferences.getInstance().getLoginPinCache(), validationRequest);
    }

    @Override
    public boolean isSessionRequired() {
        // Always true, so the request is flagged as session-bound.
        return true;
    }
}
