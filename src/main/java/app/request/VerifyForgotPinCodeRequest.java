/*
 * Checks a forgotten-PIN code by sending the caller's token and model through the anonymous
 * client, returning a VerifyForgotPinCodeResponseModel. It is neither blocking nor session-bound.
 * Unsuccessful responses are offered to the 400 mapper first, then the 423 mapper, and the first
 * non-null error is used.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.VerifyForgotPinCodeRequestModel;
import com.mivetia.consumerapp.engine.comms.models.VerifyForgotPinCodeResponseModel;
import errors.LockedStatusMapper;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class VerifyForgotPinCodeRequest extends ApiRequest<VerifyForgotPinCodeResponseModel> {
    private VerifyForgotPinCodeRequestModel request;
    private String token;

    public VerifyForgotPinCodeRequest(String token, VerifyForgotPinCodeRequestModel request, ResponseCallback<VerifyForgotPinCodeResponseModel> callback) {
        super(callback, new StatusCodeMapper(400), new LockedStatusMapper(423));
        this.token = token;
        this.request = request;
    }

    @Override
    public Call<VerifyForgotPinCodeResponseModel> createCall(ApiService api) {
        return api.verifyForgotPinCode(token, request);
    }
}
