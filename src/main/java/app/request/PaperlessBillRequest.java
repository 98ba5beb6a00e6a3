/*
 * Sets the paperless-billing choice for one account by passing the account number and model to the
 * API. It sends no login PIN, goes through the session client and has no error mappers.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.OptedPaperlessBillModel;
import retrofit2.Call;

public class PaperlessBillRequest extends ApiRequest<Void> {
    private OptedPaperlessBillModel request;
    private String accountNumber;

    public PaperlessBillRequest(String number, OptedPaperlessBillModel request, ResponseCallback<Void> callback) {
        super(callback);
        accountNumber = number;
        this.request = request;
    }

    @Override
    public Call<Void> createCall(ApiService api) {
        return api.setPaperlessBilling(accountNumber, request);
    }
}
