package com.mivetia.consumerapp.engine.comms.models;

import json.JsonKey;

/**
 * The code the user received by SMS.
 */
public class CheckCodeRequestModel extends BaseRequestModel {
    @JsonKey("code")
    private String code;

    public CheckCodeRequestModel(String code) {
        this.code = code;
    }
}
