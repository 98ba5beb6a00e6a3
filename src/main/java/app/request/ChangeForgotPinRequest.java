/*
 * Sends the caller's token and new-PIN model to the changeForgotPin call. RequestManager lists
 * this class as anonymous, so it uses the unpinned client; with no error mappers, failures become
 * a generic ServerError.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.ChangeForgotPinRequestModel;
import retrofit2.Call;

public class ChangeForgotPinRequest extends ApiRequest<Void> {
    private ChangeForgotPinRequestModel request;
    private String token;

    public ChangeForgotPinRequest(String token, ChangeForgotPinRequestModel request, ResponseCallback<Void> callback) {
        super(callback);
        this.token = token;
        this.request = request;
    }

    @Override
    public Call<Void> createCall(ApiService api) {
        return api.changeForgotPin(token, request);
    }
}
