package com.mivetia.consumerapp.engine.comms.models;

import M0.JsonKey;

/**
 * Sends only the customer id. The empty constructor leaves it null.
 */
public class UserAccountsModel extends BaseRequestModel{

    @JsonKey("customerId")
    private String customerId;

    public UserAccountsModel(String customerId) {
        this.customerId = customerId;
    }

    public UserAccountsModel() {
    }

    public String getCustomerId() {
        return customerId;
    }

    public void getCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
