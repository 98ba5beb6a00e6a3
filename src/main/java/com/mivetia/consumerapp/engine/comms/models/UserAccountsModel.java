/*
 * Request body carrying only a customerId, which Gson writes under the same key.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class UserAccountsModel extends BaseRequestModel{

    @SerializedName("customerId")
    private String customerId;

    public UserAccountsModel(String customerId) {
        this.customerId = customerId;
    }

    public UserAccountsModel() {
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * This one-argument getCustomerId stores the given id rather than reading it, and returns
     * nothing.
     */
    public void getCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
