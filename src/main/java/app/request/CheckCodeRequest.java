/*
 * Submits a code check with the caller's token through the anonymous client. On an unsuccessful
 * response the 400 mapper is tried before the 423 one, and the first to return an error decides
 * what the callback receives.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.CheckCodeRequestModel;
import errors.LockedStatusMapper;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class CheckCodeRequest extends ApiRequest<Void> {
    private CheckCodeRequestModel request;
    private String token;

    public CheckCodeRequest(String token, CheckCodeRequestModel request, ResponseCallback<Void> callback) {
        super(callback, new StatusCodeMapper(400), new LockedStatusMapper(423));
        this.token = token;
        this.request = request;
    }

    @Override
    public Call<Void> createCall(ApiService api) {
        return api.checkCode(token, request);
    }
}
