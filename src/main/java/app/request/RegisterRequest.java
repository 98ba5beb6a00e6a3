package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.RegisterRequestModel;
import com.mivetia.consumerapp.engine.comms.models.RegisterResponseModel;
import errors.LockedStatusMapper;
import x2.b_2;

public class RegisterRequest extends ApiRequest<RegisterResponseModel> {
    private RegisterRequestModel request;
    private String username;

    public RegisterRequest(String username, RegisterRequestModel request, ResponseCallback<RegisterResponseModel> callback) {
        super(callback, new LockedStatusMapper(423));
        this.request = request;
        this.username = username;
    }

    @Override
    public b_2<RegisterResponseModel> createCall(ApiService api) {
        return api.signUp(username, request);
    }

}
