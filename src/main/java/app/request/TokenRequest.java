package app.request;

import api.ApiService;
import api.ResponseCallback;
import calls.ApiCall;

public class TokenRequest extends ApiRequest<Void> {
    private String token;

    public TokenRequest(final String token, ResponseCallback<Void> callback) {
        super(callback);
        this.token = token;
    }

    @Override
    public ApiCall<Void> createCall(final ApiService service) {
        // Sends the token unchanged to the forgot-PIN endpoint. No response payload is expected.
        return service.sendForgotPinCode(token);
    }
}
