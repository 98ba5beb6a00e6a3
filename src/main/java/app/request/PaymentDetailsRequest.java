/*
 * Fetches payment details for one account number through the session client, with the login PIN
 * cache read when the call is created. A mapper for HTTP 400 sees failures first, and the request
 * is session-bound, so a failed blocking request fails it too.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.AccountNumberModel;
import com.mivetia.consumerapp.engine.data.dataobjects.PaymentDetails;
import app.storage.SessionPreferences;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class PaymentDetailsRequest extends ApiRequest<PaymentDetails> {
    private String accountNumber;

    public PaymentDetailsRequest(String accountNum, ResponseCallback<PaymentDetails> response) {
        super(response, new StatusCodeMapper(400));
        accountNumber = accountNum;
    }

    @Override
    public Call<PaymentDetails> createCall(ApiService api) {
        AccountNumberModel model = new AccountNumberModel(accountNumber);
        return api.getPayment(SessionPreferences.getInstance().getLoginPinCache(), model);
    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }
}
