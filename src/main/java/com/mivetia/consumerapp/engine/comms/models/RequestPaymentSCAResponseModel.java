package com.mivetia.consumerapp.engine.comms.models;

import json.JsonKey;

/**
 * The payment request's answer: the id the payment page is opened with.
 */
public class RequestPaymentSCAResponseModel {
    @JsonKey("encryptedData")
    private String encryptedData;

    public String getEncryptedData() {
        return encryptedData;
    }
}
