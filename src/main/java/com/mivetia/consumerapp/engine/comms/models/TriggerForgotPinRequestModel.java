/*
 * Request body holding a customer id and a validation token, which Gson writes under customerId
 * and validationToken; it extends BaseRequestModel.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class TriggerForgotPinRequestModel extends BaseRequestModel{
    @SerializedName("customerId")
    private String customerId;

    @SerializedName("validationToken")
    private String validationToken;

    /**
     * Both fields stay null until the setters run, and by default Gson leaves null fields out of
     * its output.
     */
    public TriggerForgotPinRequestModel() {
    }

    public TriggerForgotPinRequestModel(String customerId, String validationToken) {
        this.customerId = customerId;
        this.validationToken = validationToken;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getValidationToken() {
        return validationToken;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setValidationToken(String validationToken) {
        this.validationToken = validationToken;
    }
}
