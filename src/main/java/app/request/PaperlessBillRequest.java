package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.OptedPaperlessBillModel;
import x2.b_2;

public class PaperlessBillRequest extends ApiRequest<Void> {
    private OptedPaperlessBillModel request;
    private String accountNumber;

    public PaperlessBillRequest(String number, OptedPaperlessBillModel request, ResponseCallback<Void> callback) {
        super(callback);
        accountNumber = number;
        this.request = request;
    }

    @Override
    public b_2<Void> createCall(ApiService api) {
        return api.setPaperlessBilling(accountNumber, request);
    }
}
