package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

/**
 * The code the user received by SMS.
 */
public class VerifyForgotPinCodeRequestModel extends BaseRequestModel {
    @SerializedName("code")
    private String code;

    public VerifyForgotPinCodeRequestModel(String code) {
        this.code = code;
    }
}
