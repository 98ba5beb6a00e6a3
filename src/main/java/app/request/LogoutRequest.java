package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import x2.b_2;

public class LogoutRequest extends ApiRequest<Void> {
    public LogoutRequest(ResponseCallback<Void> callback) {
        super(callback);
    }

    @Override
    public b_2<Void> createCall(ApiService api) {
        return api.logout(SessionPreferences.getInstance().getLoginPinCache());
    }
}
