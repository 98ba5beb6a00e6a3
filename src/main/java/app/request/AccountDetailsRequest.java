/*
 * Fetches the details of one account by wrapping the stored account number in an
 * AccountNumberModel and sending it with the login PIN cache through the session client. An
 * unsuccessful response is offered first to a mapper built for HTTP 400.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.AccountNumberModel;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;
import app.storage.SessionPreferences;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class AccountDetailsRequest extends ApiRequest<AccountDetails> {
    private String accountNumber;

    public AccountDetailsRequest(String accountNum, ResponseCallback<AccountDetails> response) {
        super(response, new StatusCodeMapper(400));
        accountNumber = accountNum;
    }

    @Override
    public Call<AccountDetails> createCall(ApiService api) {
        AccountNumberModel model = new AccountNumberModel(accountNumber);
        return api.getAccountDetails(SessionPreferences.getInstance().getLoginPinCache(), model);
    }

    @Override
    public boolean isSessionRequired() {
        // True, so if a blocking request fails while this one waits in the queue, it is removed
        // and failed with the same error.
        return true;
    }
}
