/*
 * Sends a preferences model to ApiService.setPreferences with no response body, and marks the
 * request as needing a session.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.SetPreferencesRequestModel;
import retrofit2.Call;

public class SetPreferencesRequest extends ApiRequest<Void> {
    private SetPreferencesRequestModel preferences;

    public SetPreferencesRequest(final SetPreferencesRequestModel request, final ResponseCallback<Void> callback) {
        super(callback);
        preferences = request;
    }

    @Override
    public Call<Void> createCall(final ApiService service) {
        // The PIN cache is fetched per call, so a request built before login picks up the later
        // value.
        return service.setPreferences(SessionPreferences.getInstance().getLoginPinCache(), preferences);
    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }
}
