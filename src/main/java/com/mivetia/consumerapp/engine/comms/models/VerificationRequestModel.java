package com.mivetia.consumerapp.engine.comms.models;

import json.JsonKey;

/**
 * The mobile number the registration code is sent to.
 */
public class VerificationRequestModel extends BaseRequestModel {
    @JsonKey("mobileNumber")
    private String mobileNumber;

    public VerificationRequestModel(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
