package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.NotificationRequestModel;
import retrofit2.Call;

public class NotificationRequest extends ApiRequest<NotificationRequestModel> {
    public NotificationRequest(ResponseCallback<NotificationRequestModel> response) {
        super(response);
    }

    @Override
    public Call<NotificationRequestModel> createCall(ApiService api) {
        return api.getNotifications(SessionPreferences.getInstance().getLoginPinCache());
    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }
}
