package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

/**
 * The mobile number the registration code is sent to.
 */
public class VerificationRequestModel extends BaseRequestModel {
    @SerializedName("mobileNumber")
    private String mobileNumber;

    public VerificationRequestModel(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
