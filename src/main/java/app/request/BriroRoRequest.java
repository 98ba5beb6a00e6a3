/*
 * Builds a multipart form from the report model and sends it through ApiService.briroRo, with no
 * response body expected. Text fields pass through orEmpty so null values become empty strings,
 * while booleans and coordinates are turned into text with String.valueOf. An image part is added
 * only when the model holds an image file.
 */
package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.BriroRoModel;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class BriroRoRequest extends ApiRequest<Void> {
    private final BriroRoModel leakReport;

    public BriroRoRequest(final BriroRoModel leakReport, final ResponseCallback<Void> callback) {
        super(callback);
        this.leakReport = leakReport;
    }

    /**
     * All twelve text parts are always sent, even when the model leaves them null; a latitude of
     * 51.5, for example, is sent as the string "51.5".
     */
    private MultipartBody buildFormBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", orEmpty(leakReport.getName()))
                .addFormDataPart("email", orEmpty(leakReport.getEmail()))
                .addFormDataPart("lat", String.valueOf(leakReport.getLatLng().latitude))
                .addFormDataPart("lon", String.valueOf(leakReport.getLatLng().longitude))
                .addFormDataPart("keepMeUpToDate", String.valueOf(leakReport.isKeepUpToDate()))
                .addFormDataPart("leakType", orEmpty(leakReport.getLeakType()))
                .addFormDataPart("leakDuration", orEmpty(leakReport.getLeakDuration()))
                .addFormDataPart("address", orEmpty(leakReport.getAddress()))
                .addFormDataPart("phoneNumber", orEmpty(leakReport.getPhoneNumber()))
                .addFormDataPart("details", orEmpty(leakReport.getDetails()))
                .addFormDataPart("hazardous", String.valueOf(leakReport.isHazardous()))
                .addFormDataPart("hazardInfo", orEmpty(leakReport.getHazardDescription()));
        if (leakReport.getImageFile() != null) {
            // The file's absolute path is used as the part's filename, and the null media type
            // leaves the part without a content type.
            builder.addFormDataPart("image", leakReport.getImageFile().getAbsolutePath(), RequestBody.create(null, leakReport.getImageFile()));
        }

        return builder.build();
    }

    private String orEmpty(final String str){
        return str != null ? str : "";
    }

    @Override
    public Call<Void> createCall(final ApiService service) {
        // The form is rebuilt on each createCall, so it reflects the model's state at that moment.
        return service.briroRo(buildFormBody());
    }
}
