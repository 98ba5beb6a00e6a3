/*
 * Queries the registration state tied to the given token through the anonymous client and returns
 * a CheckRegistrationResponseModel. Only a mapper for HTTP 423 is attached, so other failures fall
 * back to a generic ServerError.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.CheckRegistrationResponseModel;
import errors.LockedStatusMapper;
import retrofit2.Call;

public class CheckRegistrationRequest extends ApiRequest<CheckRegistrationResponseModel> {
    private String token;

    public CheckRegistrationRequest(String token, ResponseCallback<CheckRegistrationResponseModel> callback) {
        super(callback, new LockedStatusMapper(423));
        this.token = token;
    }

    @Override
    public Call<CheckRegistrationResponseModel> createCall(ApiService api) {
        return api.checkRegistration(token);
    }
}
