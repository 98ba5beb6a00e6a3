/*
 * Submits a meter reading model to ApiService.submitMeterReading and returns a
 * SubmitMeterReadResponseModel to the callback. It passes a MeterReadValidationMapper to the base
 * class and marks the request as needing a session.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadResponseModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadingRequestModel;
import policy.MeterReadValidationMapper;
import retrofit2.Call;

public class SubmitMeterReadRequest extends ApiRequest<SubmitMeterReadResponseModel> {
    private SubmitMeterReadingRequestModel meterReading;

    public SubmitMeterReadRequest(final SubmitMeterReadingRequestModel reading, final ResponseCallback<SubmitMeterReadResponseModel> callback) {
        // Like the validation request, this one gets its own MeterReadValidationMapper instance
        // rather than the one-argument base constructor.
        super(callback, new MeterReadValidationMapper());
        meterReading = reading;
    }

    @Override
    public Call<SubmitMeterReadResponseModel> createCall(final ApiService service) {
        // The login PIN cache from SessionPreferences is read here, each time a call is created,
        // and sent with the reading.
        return service.submitMeterReading(SessionPreferences.getInstance().getLoginPinCache(), meterReading);
    }

    @Override
    public boolean isSessionRequired() {
        // Always true, so this request is flagged as session-bound.
        return true;
    }
}
