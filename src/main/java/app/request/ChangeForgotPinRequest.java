package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.ChangeForgotPinRequestModel;
import x2.b_2;

public class ChangeForgotPinRequest extends ApiRequest<Void> {
    private ChangeForgotPinRequestModel request;
    private String username;

    public ChangeForgotPinRequest(String username, ChangeForgotPinRequestModel request, ResponseCallback<Void> callback) {
        super(callback);
        this.username = username;
        this.request = request;
    }

    @Override
    public b_2<Void> createCall(ApiService api) {
        return api.changeForgotPin(username, request);
    }
}
