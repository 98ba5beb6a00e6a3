/*
 * Fetches meter details for one account through the session client, sending the account number in
 * an AccountNumberModel along with the login PIN cache. It has no error mappers and is
 * session-bound, so a failing blocking request removes it from the queue.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.AccountNumberModel;
import com.mivetia.consumerapp.engine.data.dataobjects.MeterDetails;
import app.storage.SessionPreferences;
import retrofit2.Call;

public class MeterDetailsRequest extends ApiRequest<MeterDetails> {
    private String accountNumber;

    public MeterDetailsRequest(String accountNum, ResponseCallback<MeterDetails> response) {
        super(response);
        accountNumber = accountNum;
    }

    @Override
    public Call<MeterDetails> createCall(ApiService api) {
        AccountNumberModel model = new AccountNumberModel(accountNumber);
        return api.getMeterReading(SessionPreferences.getInstance().getLoginPinCache(), model);
    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }
}
