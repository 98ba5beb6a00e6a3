/*
 * Sends a payment request model to ApiService.requestPayment and hands a
 * RequestPaymentSCAResponseModel to the callback.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.RequestPaymentRequestModel;
import com.mivetia.consumerapp.engine.comms.models.RequestPaymentSCAResponseModel;
import retrofit2.Call;

public class RequestPaymentRequest extends ApiRequest<RequestPaymentSCAResponseModel> {
    private RequestPaymentRequestModel paymentRequest;

    public RequestPaymentRequest(final RequestPaymentRequestModel request,
                                 final ResponseCallback<RequestPaymentSCAResponseModel> callback) {
        super(callback);
        this.paymentRequest = request;
    }

    @Override
    public Call<RequestPaymentSCAResponseModel> createCall(final ApiService service) {
        // The login PIN cache is read from SessionPreferences when the call is created, not in the
        // constructor, so it is the value held at send time.
        return service.requestPayment(SessionPreferences.getInstance().getLoginPinCache(), paymentRequest);
    }

    @Override
    public boolean isSessionRequired() {
        // Marks this request as needing a session.
        return true;
    }
}
