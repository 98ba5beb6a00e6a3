package com.mivetia.consumerapp.engine.comms.models;

import json.JsonKey;

/**
 * Marks the customer's notifications as read.
 */
public class ReadNotificationModel extends BaseRequestModel {
    @JsonKey("customerId")
    private String customerId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
