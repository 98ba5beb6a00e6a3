/*
 * Logs in with the given model through the anonymous client. Because it is blocking, the queue
 * waits for it. On success RequestManager derives a certificate pin from the response before the
 * callback sees it. An HTTP error, transport failure or lost connection also fails every queued
 * session-bound request.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.LoginRequestModel;
import com.mivetia.consumerapp.engine.comms.models.LoginResponseModel;
import errors.LockedStatusMapper;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class LoginRequest extends ApiRequest<LoginResponseModel> {
    private LoginRequestModel request;

    public LoginRequest(LoginRequestModel request, ResponseCallback<LoginResponseModel> callback) {
        super(callback, new StatusCodeMapper(401), new LockedStatusMapper(423));
        this.request = request;
    }

    @Override
    public Call<LoginResponseModel> createCall(ApiService api) {
        return api.login(request);
    }

    @Override
    public boolean isBlocking() { return true; }
}
