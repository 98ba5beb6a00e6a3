package com.mivetia.consumerapp.engine.comms.models;

import json.JsonKey;

/**
 * Carries the hpsSessionId, hpsUrl and transactionRef read from a payment request response. All
 * three are null until set.
 */
public class RequestPaymentResponseModel extends BaseRequestModel
{
    @JsonKey("hpsSessionId")
    private String hpsSessionId;

    @JsonKey("hpsUrl")
    private String hpsUrl;

    @JsonKey("transactionRef")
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
