/*
 * Sends the verification model with the caller's token through the anonymous client. Only a 423
 * mapper is attached, so for other statuses the error comes from the HTTP message and code, unless
 * a 401 body reports an expired session.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.VerificationRequestModel;
import errors.LockedStatusMapper;
import retrofit2.Call;

public class VerificationRequest extends ApiRequest<Void> {
    private VerificationRequestModel request;
    private String token;

    public VerificationRequest(String token, VerificationRequestModel request, ResponseCallback<Void> callback) {
        super(callback, new LockedStatusMapper(423));
        this.request = request;
        this.token = token;
    }

    @Override
    public Call<Void> createCall(ApiService api) {
        return api.verifyRegistration(token, request);
    }
}
