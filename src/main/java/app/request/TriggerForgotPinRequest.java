/*
 * Starts the forgotten-PIN flow by sending the model through the anonymous client, with no token
 * or PIN, and returns a TriggerForgotPinResponseModel. Failures are offered to the 400 mapper and
 * then the 423 mapper before RequestManager falls back to a generic ServerError.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinRequestModel;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinResponseModel;
import errors.LockedStatusMapper;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class TriggerForgotPinRequest extends ApiRequest<TriggerForgotPinResponseModel> {
    private TriggerForgotPinRequestModel request;

    public TriggerForgotPinRequest(TriggerForgotPinRequestModel request, ResponseCallback<TriggerForgotPinResponseModel> callback) {
        super(callback, new StatusCodeMapper(400), new LockedStatusMapper(423));
        this.request = request;
    }

    @Override
    public Call<TriggerForgotPinResponseModel> createCall(ApiService api) {
        return api.triggerForgotPin(request);
    }
}
