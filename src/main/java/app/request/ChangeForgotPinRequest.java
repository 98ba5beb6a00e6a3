package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.ChangeForgotPinRequestModel;
import retrofit2.Call;

public class ChangeForgotPinRequest extends ApiRequest<Void> {
    private ChangeForgotPinRequestModel request;
    private String username;

    public ChangeForgotPinRequest(String username, ChangeForgotPinRequestModel request, ResponseCallback<Void> callback) {
        super(callback);
        this.username = username;
        this.request = request;
    }

    @Override
    public Call<Void> createCall(ApiService api) {
        return api.changeForgotPin(username, request);
    }
}
