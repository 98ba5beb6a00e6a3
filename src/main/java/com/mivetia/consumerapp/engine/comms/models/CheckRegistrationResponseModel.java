/*
 * Gson-mapped response holding the customerId and validationToken returned by a registration
 * check; a key missing from the JSON leaves its field null. It declares the same two keys as
 * RegisterResponseModel.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class CheckRegistrationResponseModel extends BaseResponseModel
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

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setValidationToken(String validationToken) {
        this.validationToken = validationToken;
    }

}//end of CheckRegistrationResponseModel class
