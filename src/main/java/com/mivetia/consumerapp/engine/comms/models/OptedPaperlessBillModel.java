package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

/**
 * All three keys start with a capital letter (CustomerId, BillingPreference, AccountNumber), and
 * they must be kept exactly as written.
 */
public class OptedPaperlessBillModel  extends  BaseRequestModel
{
    @SerializedName("CustomerId")
    private String customerId;
    @SerializedName("BillingPreference")
    private String billingPreference;
    /**
     * accountNumber has no getter or setter, so only the constructor can set it.
     */
    @SerializedName("AccountNumber")
    private String accountNumber;

    /**
     * Opted paperless model constructor
     * @param customerId -add the customer id to the param list
     * @param billingPreference - show the billing preference
     * @param accountNumber - show the account number
     */
    public OptedPaperlessBillModel(String customerId, String billingPreference, String accountNumber) {
        this.customerId = customerId;
        this.billingPreference = billingPreference;
        this.accountNumber = accountNumber;
    }//end of OptedPaperlessBillModel() constructor

    public String getBillingPreference() {
        return billingPreference;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setBillingPreference(String billingPreference) {
        this.billingPreference = billingPreference;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

}//end of OptedPaperlessBillModel class
