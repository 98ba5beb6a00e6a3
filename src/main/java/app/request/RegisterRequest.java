/*
 * Signs up with the caller's token and registration model through the anonymous client and returns
 * a RegisterResponseModel. Unsuccessful responses are tried against the 400 mapper before the 423
 * mapper; if neither matches, the error is a generic ServerError.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.RegisterRequestModel;
import com.mivetia.consumerapp.engine.comms.models.RegisterResponseModel;
import errors.LockedStatusMapper;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class RegisterRequest extends ApiRequest<RegisterResponseModel> {
    private RegisterRequestModel request;
    private String token;

    public RegisterRequest(String token, RegisterRequestModel request, ResponseCallback<RegisterResponseModel> callback) {
        super(callback, new StatusCodeMapper(400), new LockedStatusMapper(423));
        this.request = request;
        this.token = token;
    }

    @Override
    public Call<RegisterResponseModel> createCall(ApiService api) {
        return api.signUp(token, request);
    }

}
