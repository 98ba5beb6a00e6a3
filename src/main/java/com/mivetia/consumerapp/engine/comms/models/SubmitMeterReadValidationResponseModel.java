package com.mivetia.consumerapp.engine.comms.models;

import M0.JsonKey;

/**
 * No constructor is declared, so all three fields are null until their setters run. None of them
 * is checked here.
 */
public class SubmitMeterReadValidationResponseModel {

    @JsonKey("errorCode")
    private String errorCode;

    @JsonKey("errorText")
    private String errorText;

    @JsonKey("status")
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
