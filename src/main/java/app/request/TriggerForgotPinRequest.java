package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinRequestModel;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinResponseModel;
import errors.LockedStatusMapper;
import errors.StatusCodeMapper;
import x2.b_2;

public class TriggerForgotPinRequest extends ApiRequest<TriggerForgotPinResponseModel> {
    private TriggerForgotPinRequestModel request;

    public TriggerForgotPinRequest(TriggerForgotPinRequestModel request, ResponseCallback<TriggerForgotPinResponseModel> callback) {
        super(callback, new StatusCodeMapper(400), new LockedStatusMapper(423));
        this.request = request;
    }

    @Override
    public b_2<TriggerForgotPinResponseModel> createCall(ApiService api) {
        return api.triggerForgotPin(request);
    }
}
