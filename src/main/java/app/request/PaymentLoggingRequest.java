/*
 * Logs a payment by sending the model with the login PIN cache through the session client. The
 * caller chooses the error mappers; if it passes none, the varargs array is empty and
 * RequestManager falls back to a generic ServerError.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.PaymentLoggingRequestModel;
import errors.ErrorMapper;
import retrofit2.Call;

public class PaymentLoggingRequest extends ApiRequest<Void> {
    private PaymentLoggingRequestModel request;

    public PaymentLoggingRequest(PaymentLoggingRequestModel model, ResponseCallback<Void> callback,
                                       ErrorMapper... interceptors) {
        super(callback, interceptors);
        request = model;
    }

    @Override
    public Call<Void> createCall(ApiService api) {
        return api.logPayment(SessionPreferences.getInstance().getLoginPinCache(),
                request);
    }
}
