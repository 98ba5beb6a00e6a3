/*
 * Carries an account number and a transaction reference to Gson under the same JSON keys; with no
 * setters, both keep whatever values the constructor gave them.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class StampPaymentFailureRequestModel extends BaseRequestModel{

    @SerializedName("accountNumber")
    private String accountNumber;

    @SerializedName("transactionRef")
    private String transactionRef;

    public StampPaymentFailureRequestModel(String accountNumber, String transactionRef) {
        this.accountNumber = accountNumber;
        this.transactionRef = transactionRef;
    }

    /**
     * Leaves both fields null, and with no setters they stay null.
     */
    public StampPaymentFailureRequestModel() {
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getTransactionRef() {
        return transactionRef;
    }
}
