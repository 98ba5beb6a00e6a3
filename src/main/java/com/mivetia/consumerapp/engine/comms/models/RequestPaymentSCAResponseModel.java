package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

/**
 * The payment request's answer: the id the payment page is opened with.
 */
public class RequestPaymentSCAResponseModel {
    @SerializedName("encryptedData")
    private String encryptedData;

    public String getEncryptedData() {
        return encryptedData;
    }
}
