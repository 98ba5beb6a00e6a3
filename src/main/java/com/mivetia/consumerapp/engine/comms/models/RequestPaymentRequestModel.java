package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class RequestPaymentRequestModel extends BaseRequestModel
{
    @SerializedName("accountNumber")
    private String accountNumber;

    /**
     * Both fields start from BaseRequestModel constants, but only currency has a setter, so
     * platform cannot be overridden.
     */
    @SerializedName("platform")
    private String platform = BaseRequestModel.PLATFORM;

    @SerializedName("currency")
    private String currency = BaseRequestModel.CURRENCY;

    /**
     * value is a String, so the amount is sent as text exactly as given. Nothing here formats or
     * rounds it.
     */
    @SerializedName("value")
    private String value;

    public String getAccountNumber()
    {
        return accountNumber;
    }

    public String getCurrency()
    {
        return currency;
    }

    public String getPlatform() 
    {
        return platform;
    }

    public String getValue()
    {
        return value;
    }

    public void setAccountNumber(String accountNumber)
    {
        this.accountNumber = accountNumber;
    }

    public void setCurrency(String currency) 
    {
        this.currency = currency;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * request request payment class constructor fun
     */
    public RequestPaymentRequestModel()
    {
    }//end of requestPaymentRequestModel constructor

    /**
     * Construsctor for request payment requestmodel with paramaters
     * @param accountNumber - add the relecant account number to build the payment on
     * @param value - value of the payment
     */
    public RequestPaymentRequestModel(String accountNumber, String value) 
    {
        // The two-argument constructor leaves currency at BaseRequestModel.CURRENCY.
        this.accountNumber = accountNumber;
        this.value = value;
    }//end of repaymentrequestmodel contructor fun

    public RequestPaymentRequestModel(String accountNumber, String currency, String value)
    {
        // This constructor replaces the default currency with whatever is passed, including null.
        this.accountNumber = accountNumber;
        this.currency = currency;
        this.value = value;
    }
}//end of RequestPaymentRequestModel class
