package app.request;

import api.ApiService;
import api.ResponseCallback;
import errors.ErrorMapper;
import retrofit2.Call;

public abstract class ApiRequest<DataT> {
    private ResponseCallback<DataT> callback;
    private ErrorMapper[] interceptors;

    public ApiRequest(ResponseCallback<DataT> callback, ErrorMapper... interceptors) {
        this.callback = callback;
        this.interceptors = interceptors;
    }

    public abstract Call<DataT> createCall(ApiService api);

    public ErrorMapper[] getInterceptors() { return  interceptors; }

    public ResponseCallback<DataT> getCallback() {
        return callback;
    }

    // Such requests are failed when a blocking request fails.
    public boolean isSessionRequired() { return false; }

    // A blocking request holds back the queue until it has finished.
    public boolean isBlocking() { return false; }
}
