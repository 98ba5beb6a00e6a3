package com.mivetia.consumerapp.engine.comms.models;

import M0.JsonKey;

/**
 * No constructor is declared, so both fields start null until set.
 */
public class TriggerForgotPinResponseModel extends BaseRequestModel {
    @JsonKey("maskedMobileNumber")
    private String maskedMobileNumber;
    @JsonKey("resetToken")
    private String resetToken;

    public String getMaskedMobileNumber() {
        return maskedMobileNumber;
    }

    public String getResetToken() {
        return resetToken;
    }

    public void setMaskedMobileNumber(String maskedMobileNumber) {
        this.maskedMobileNumber = maskedMobileNumber;
    }

    public void setResetToken(String resetToken) {
        this.resetToken = resetToken;
    }
}
