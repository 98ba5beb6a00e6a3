/*
 * Looks up an account by a key and value pair, sent as a FindAccountRequestModel through the
 * anonymous client with no session PIN. Failures go to the 400 mapper and then the 423 mapper; if
 * neither returns an error, RequestManager builds a generic ServerError.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.FindAccountRequestModel;
import com.mivetia.consumerapp.engine.comms.models.FindAccountResponseModel;
import errors.LockedStatusMapper;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class FindAccountRequest extends ApiRequest<FindAccountResponseModel> {
    private String searchKey;
    private String searchValue;

    public FindAccountRequest(String searchKey, String searchValue, ResponseCallback<FindAccountResponseModel> callback) {
        super(callback, new StatusCodeMapper(400), new LockedStatusMapper(423));
        this.searchKey = searchKey;
        this.searchValue = searchValue;
    }

    @Override
    public Call<FindAccountResponseModel> createCall(ApiService api) {
        FindAccountRequestModel request = new FindAccountRequestModel(searchKey, searchValue);
        return api.findAccount(request);
    }
}
