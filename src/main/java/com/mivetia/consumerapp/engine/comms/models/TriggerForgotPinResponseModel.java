/*
 * Holds the maskedMobileNumber and resetToken that Gson reads from a response; a missing key
 * leaves its field null. The class inherits from BaseRequestModel.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class TriggerForgotPinResponseModel extends BaseRequestModel {
    @SerializedName("maskedMobileNumber")
    private String maskedMobileNumber;
    @SerializedName("resetToken")
    private String resetToken;

    public String getMaskedMobileNumber() {
        return maskedMobileNumber;
    }

    /**
     * Returned as received, so it may be null.
     */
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
