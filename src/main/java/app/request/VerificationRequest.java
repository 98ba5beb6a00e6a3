package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.VerificationRequestModel;
import errors.LockedStatusMapper;
import x2.b_2;

public class VerificationRequest extends ApiRequest<Void> {
    private VerificationRequestModel request;
    private String sessionKey;

    public VerificationRequest(String key, VerificationRequestModel request, ResponseCallback<Void> callback) {
        super(callback, new LockedStatusMapper(423));
        this.request = request;
        this.sessionKey = key;
    }

    @Override
    public b_2<Void> createCall(ApiService api) {
        return api.verifyRegistration(sessionKey, request);
    }
}
