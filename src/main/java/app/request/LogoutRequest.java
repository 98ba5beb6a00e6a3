/*
 * Ends the session by sending only the login PIN cache to the logout call through the session
 * client, with no error mappers.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import retrofit2.Call;

public class LogoutRequest extends ApiRequest<Void> {
    public LogoutRequest(ResponseCallback<Void> callback) {
        super(callback);
    }

    @Override
    public Call<Void> createCall(ApiService api) {
        return api.logout(SessionPreferences.getInstance().getLoginPinCache());
    }
}
