package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class LoginRequestModel extends BaseRequestModel
{
    /**
     * platform is fixed when the object is created and has no setter, so every login request
     * carries BaseRequestModel.PLATFORM.
     */
    @SerializedName("platform")
    private String platform = BaseRequestModel.PLATFORM;

    @SerializedName("customerId")
    private String customerId;

    @SerializedName("pin")
    private String pin;

    @SerializedName("pushToken")
    private String pushToken;

    /**
     * Login request model constructor
     */
    public LoginRequestModel() {
    }//end of loginRequestModel() constructor fun

    /**
     * Login request model constructor with paramaters
     * @param customerId - add your customer id
     * @param pin - add your pin id
     * @param pushToken - add your push token
     */
    public LoginRequestModel(String customerId, String pin, String pushToken) {
        // The constructor sets every field except platform, which keeps its initial value. None of
        // the arguments is checked for null.
        this.customerId = customerId;
        this.pin = pin;
        this.pushToken = pushToken;
    }//end of loginRequestModel() constructor with parameters

    public String getCustomerId()
    {
        return customerId;
    }

    public String getPin()
    {
        return pin;
    }

    public String getPlatform()
    {
        return platform;
    }

    public String getPushToken()
    {
        return pushToken;
    }
    
    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    public void setPin(String pin)
    {
        this.pin = pin;
    }

    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }
}//end of LoginRequestModel class
