/*
 * Gson fills errorCode, errorText and status from JSON keys of the same names, all as Strings; any
 * key missing from the response leaves its field null.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class SubmitMeterReadValidationResponseModel {

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("errorText")
    private String errorText;

    @SerializedName("status")
    private String status;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getStatus() {
        return status;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
