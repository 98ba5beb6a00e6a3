/*
 * Fetches statement history for one account. The account number is wrapped in an
 * AccountNumberModel and sent with the login PIN cache, read at call time, through the session
 * client. A 400 mapper sees failures first, and because the request is session-bound it is failed
 * if a blocking request fails.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.AccountNumberModel;
import com.mivetia.consumerapp.engine.data.dataobjects.StatementHistory;
import app.storage.SessionPreferences;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class StatementHistoryRequest extends ApiRequest<StatementHistory> {
    private String accountNumber;

    public StatementHistoryRequest(String accountNum, ResponseCallback<StatementHistory> response) {
        super(response, new StatusCodeMapper(400));
        accountNumber = accountNum;
    }

    @Override
    public Call<StatementHistory> createCall(ApiService api) {
        AccountNumberModel model = new AccountNumberModel(accountNumber);
        return api.getStatement(SessionPreferences.getInstance().getLoginPinCache(), model);
    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }
}
