/*
 * Fetches notifications through the session client, sending only the login PIN cache. It is
 * session-bound, so it is failed and dropped from the queue if a blocking request ahead of it
 * fails.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.NotificationResponseModel;
import retrofit2.Call;

public class NotificationRequest extends ApiRequest<NotificationResponseModel> {
    public NotificationRequest(ResponseCallback<NotificationResponseModel> response) {
        super(response);
    }

    @Override
    public Call<NotificationResponseModel> createCall(ApiService api) {
        return api.getNotifications(SessionPreferences.getInstance().getLoginPinCache());
    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }
}
