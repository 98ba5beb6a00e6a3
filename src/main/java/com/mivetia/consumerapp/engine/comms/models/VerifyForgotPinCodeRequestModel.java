package com.mivetia.consumerapp.engine.comms.models;

import json.JsonKey;

/**
 * The code the user received by SMS.
 */
public class VerifyForgotPinCodeRequestModel extends BaseRequestModel {
    @JsonKey("code")
    private String code;

    public VerifyForgotPinCodeRequestModel(String code) {
        this.code = code;
    }
}
