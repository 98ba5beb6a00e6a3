/*
 * Gson-mapped registration result with the same two keys as CheckRegistrationResponseModel,
 * customerId and validationToken, each null if absent.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class RegisterResponseModel extends BaseRequestModel
{
    @SerializedName("customerId")
    private String customerId;

    @SerializedName("validationToken")
    private String validationToken;

    public String getCustomerId() {
        return customerId;
    }

    public String getValidationToken() {
        return validationToken;
    }

    /**
     * Stores the uuidString argument unchanged as the customerId; no format check is made.
     */
    public void setCustomerId(String uuidString) {
        this.customerId = uuidString;
    }

    public void setValidationToken(String validationToken) {
        this.validationToken = validationToken;
    }

}//end of Register Response Model Class
