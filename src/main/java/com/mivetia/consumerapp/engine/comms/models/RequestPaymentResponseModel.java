/*
 * Gson-mapped reply to a payment request carrying a session id, a URL and a transaction reference,
 * all kept as plain strings and null when their key is absent.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class RequestPaymentResponseModel extends BaseRequestModel
{
    @SerializedName("hpsSessionId")
    private String hpsSessionId;

    @SerializedName("hpsUrl")
    private String hpsUrl;

    /**
     * Uses the same "transactionRef" key that PaymentStatusRequestModel sends, so this value can
     * be passed on to that request unchanged.
     */
    @SerializedName("transactionRef")
    private String transactionRef;

    public String getHpsSessionId()
    {
        return hpsSessionId;
    }

    public String getHpsUrl()
    {
        return hpsUrl;
    }

    public String getTransactionRef()
    {
        return transactionRef;
    }

    public void setHpsSessionId(String hpsSessionId)
    {
        this.hpsSessionId = hpsSessionId;
    }

    public void setHpsUrl(String hpsUrl)
    {
        this.hpsUrl = hpsUrl;
    }

    public void setTransactionRef(String transactionRef)
    {
        this.transactionRef = transactionRef;
    }
}
