/*
 * Reads the maintenance flag through the anonymous client. It is blocking, so the queue waits for
 * it. If it fails, session-bound requests waiting in the queue are failed with its error before
 * the queue resumes.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.GetMaintainanceFlagResponseModel;
import errors.LockedStatusMapper;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class MaintenanceFlagRequest extends ApiRequest<GetMaintainanceFlagResponseModel> {
    public MaintenanceFlagRequest(ResponseCallback<GetMaintainanceFlagResponseModel> callback) {
        super(callback, new StatusCodeMapper(401), new LockedStatusMapper(423));
    }

    @Override
    public Call<GetMaintainanceFlagResponseModel> createCall(ApiService api) {
        return api.getMaintenanceFlag();
    }

    @Override
    public boolean isBlocking() { return true; }
}
