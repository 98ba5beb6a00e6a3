/*
 * Fetches the user's preferences through the session client, sending the login PIN cache. It is
 * session-bound, so a failed blocking request ahead of it in the queue fails it too.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.GetPreferencesResponseModel;
import retrofit2.Call;

public class PreferencesRequest extends ApiRequest<GetPreferencesResponseModel> {
    public PreferencesRequest(ResponseCallback<GetPreferencesResponseModel> callback) {
        super(callback);
    }

    @Override
    public Call<GetPreferencesResponseModel> createCall(ApiService api) {
        return api.getPreferences(SessionPreferences.getInstance().getLoginPinCache());

    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }
}
