/*
 * Passes the caller's token to ApiService.sendForgotPinCode, expecting no response body and
 * sending no login PIN cache.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import retrofit2.Call;

public class SendForgotPinCodeRequest extends ApiRequest<Void> {
    private String token;

    public SendForgotPinCodeRequest(final String token, ResponseCallback<Void> callback) {
        super(callback);
        this.token = token;
    }

    @Override
    public Call<Void> createCall(final ApiService service) {
        return service.sendForgotPinCode(token);
    }
}
