/*
 * Requests a PDF bill as a String body, sending the model with the login PIN cache through the
 * session client. Failures go to the 401 mapper, then the 423 one. A 401 whose body reports an
 * expired session still gets the session-expired error.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import com.mivetia.consumerapp.engine.comms.models.GetPdfBillRequestModel;
import errors.LockedStatusMapper;
import errors.StatusCodeMapper;
import retrofit2.Call;

public class PdfBillRequest extends ApiRequest<String> {
    private GetPdfBillRequestModel request;

    public PdfBillRequest(GetPdfBillRequestModel model, ResponseCallback<String> responseCallback) {
        super(responseCallback, new StatusCodeMapper(401), new LockedStatusMapper(423));
        request = model;
    }

    @Override
    public Call<String> createCall(ApiService api) {
        return api.getPdfBill(SessionPreferences.getInstance().getLoginPinCache(), request);
    }
}
