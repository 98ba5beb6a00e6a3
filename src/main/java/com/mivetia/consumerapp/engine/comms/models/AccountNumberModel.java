package com.mivetia.consumerapp.engine.comms.models;

import json.JsonKey;

/**
 * Body of the account-scoped reads (statement, payment, meter reading, account details).
 */
public class AccountNumberModel extends BaseRequestModel {
    @JsonKey("accountNumber")
    private String accountNumber;

    public AccountNumberModel(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
