package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.CheckCodeRequestModel;
import errors.LockedStatusMapper;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class CheckCodeRequest extends ApiRequest<Void> {
    private CheckCodeRequestModel request;
    private String code;

    public CheckCodeRequest(String code, CheckCodeRequestModel request, ResponseCallback<Void> callback) {
        super(callback, new StatusCodeMapper(400), new LockedStatusMapper(423));
        this.code = code;
        this.request = request;
    }

    @Override
    public Call<Void> createCall(ApiService api) {
        return api.checkCode(code, request);
    }
}
