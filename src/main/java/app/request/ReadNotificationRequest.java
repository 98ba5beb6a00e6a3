/*
 * Marks notifications as read by sending the model with the login PIN cache through the session
 * client. The caller supplies the error mappers, which are tried in order, and the first non-null
 * error wins.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.ReadNotificationModel;
import errors.ErrorMapper;
import retrofit2.Call;

public class ReadNotificationRequest extends ApiRequest<Void> {
    private ReadNotificationModel request;

    public ReadNotificationRequest(ReadNotificationModel model, ResponseCallback<Void> callback,
                                    ErrorMapper... interceptors) {
        super(callback, interceptors);
        request = model;
    }

    @Override
    public Call<Void> createCall(ApiService api) {
        return api.markNotificationsRead(SessionPreferences.getInstance().getLoginPinCache(),
                request);
    }


}
