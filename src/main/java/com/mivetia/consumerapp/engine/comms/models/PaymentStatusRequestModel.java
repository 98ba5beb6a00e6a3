package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

/**
 * The account key here is all lower case (accountnumber), unlike the accountNumber key in the
 * other requests.
 */
public class PaymentStatusRequestModel extends BaseRequestModel
{
    @SerializedName("accountnumber")
    private String accountNumber;
    @SerializedName("amount")
    private String amount;
    /**
     * Sent under the shorter key transactionRef, the same key RequestPaymentResponseModel reads.
     */
    @SerializedName("transactionRef")
    private String transactionReference;

    /* Constructor for the payment status request no params*/
    public PaymentStatusRequestModel(){}

    /**
     * Constructor for the payment status request with paramaters
     * @param accountNumber - add the account number
     * @param transactionRef - add the recent transaction reference
     * @param amount - add the amount to be paid
     */
    public PaymentStatusRequestModel(String accountNumber, String transactionRef, String amount)
    {
        // The constructor order is accountNumber, transactionRef, amount, which differs from the
        // order the fields are declared in. All three are Strings, so swapping two of them still
        // compiles.
        this.accountNumber = accountNumber;
                                this.transactionReference = transactionRef;
        this.amount = amount;
    }//end ofpaymentstatusrequestmodel() contructor fun

    public String getAccountNumber() 
    {
        return accountNumber;
    }

    public String getAmount() 
    {
        return amount;
    }

    public String getTransactionReference()
    {
        return transactionReference;
    }

    public void setAccountNumber(String accountNumber) 
    {
        this.accountNumber = accountNumber;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setTransactionReference(String transactionRef) 
    {
        this.transactionReference = transactionRef;
    }
}//end of PaymentStatusRequestModel() class
