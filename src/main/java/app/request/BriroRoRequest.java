package app.request;

import api.ApiService;
import api.ResponseCallback;
import com.mivetia.consumerapp.engine.comms.models.BriroRoModel;
import http.FormData;
import http.LeakReportBody;
import calls.ApiCall;

public class BriroRoRequest extends ApiRequest<Void> {
    private final BriroRoModel leakReport;

    public BriroRoRequest(final BriroRoModel leakReport, final ResponseCallback<Void> callback) {
        super(callback);
        this.leakReport = leakReport;
    }

    /**
     * Builds the multipart body. Null text fields are sent as empty strings so every part is
     * present. Latitude and longitude are read directly, so the model's LatLng must not be null.
     */
    private FormData buildFormBody() {
        FormData.FormDataBuilder builder = new FormData.FormDataBuilder()
                .setType(FormData.MULTIPART)
                .add("name", orEmpty(leakReport.getName()))
                .add("email", orEmpty(leakReport.getEmail()))
                .add("lat", String.valueOf(leakReport.getLatLng().latitude))
                .add("lon", String.valueOf(leakReport.getLatLng().longitude))
                .add("keepMeUpToDate", String.valueOf(leakReport.isKeepUpToDate()))
                .add("leakType", orEmpty(leakReport.getLeakType()))
                .add("leakDuration", orEmpty(leakReport.getLeakDuration()))
                .add("address", orEmpty(leakReport.getAddress()))
                .add("phoneNumber", orEmpty(leakReport.getPhoneNumber()))
                .add("details", orEmpty(leakReport.getDetails()))
                .add("hazardous", String.valueOf(leakReport.isHazardous()))
                .add("hazardInfo", String.valueOf(leakReport.getHazardDescription()));
        // The image part is optional. When present, it is named by the file's absolute path.
        if (leakReport.getImageFile() != null) {
            builder.addFile("image", leakReport.getImageFile().getAbsolutePath(), LeakReportBody.create(null, leakReport.getImageFile()));
        }

        return builder.build();
    }

    private String orEmpty(final String str){
        return str != null ? str : "";
    }

    @Override
    public ApiCall<Void> createCall(final ApiService service) {
        // The body is built each time a call is created, so it reflects the model's state at that
        // moment.
        return service.briroRo(buildFormBody());
    }
}
