/*
 * Request body whose one field Gson writes under the key "customerId"; the value is given by the
 * setter after construction.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

/**
 * Marks the customer's notifications as read.
 */
public class ReadNotificationModel extends BaseRequestModel {
    @SerializedName("customerId")
    private String customerId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
