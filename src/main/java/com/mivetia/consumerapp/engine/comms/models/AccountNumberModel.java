package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the account-scoped reads (statement, payment, meter reading, account details).
 */
public class AccountNumberModel extends BaseRequestModel {
    @SerializedName("accountNumber")
    private String accountNumber;

    public AccountNumberModel(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
