/*
 * Loads the customer record. createCall reads the customer id and the login PIN cache from
 * SessionPreferences when the request runs, not when it is built, so it uses values stored by a
 * login that finished earlier in the queue.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.UserAccountsModel;
import com.mivetia.consumerapp.engine.data.dataobjects.Customer;
import retrofit2.Call;

public class CustomerRequest extends ApiRequest<Customer> {
    public CustomerRequest(ResponseCallback<Customer> response) {
        super(response);
    }

    @Override
    public Call<Customer> createCall(ApiService api) {
        UserAccountsModel model = new UserAccountsModel(SessionPreferences.getInstance().getCustomerId());
       return api.getCustomer(SessionPreferences.getInstance().getLoginPinCache(), model);
    }

    @Override
    public boolean isSessionRequired() {
        return true;
    }
}
