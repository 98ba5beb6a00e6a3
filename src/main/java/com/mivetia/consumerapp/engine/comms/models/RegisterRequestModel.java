package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class RegisterRequestModel extends BaseRequestModel
{
    /**
     * Starts as BaseRequestModel.PLATFORM and has no setter, so every registration sends that
     * value.
     */
    @SerializedName("platform")
    private String platform = BaseRequestModel.PLATFORM;

    @SerializedName("pin")
    private String pin;

    @SerializedName("version")
    private String version;

    /**
     * Primitive boolean, so after the no-argument constructor it is false until
     * setNotificationsEnabled is called.
     */
    @SerializedName("notificationsEnabled")
    private boolean notificationsEnabled;

    @SerializedName("pushToken")
    private String pushToken;

    /**
     * Register Request Constructor.
     */
    public RegisterRequestModel() {
    }//end of Registerrequestmodel constructor fun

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

    public String getVersion()
    {
        return version;
    }

    public boolean isNotificationsEnabled()
    {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled)
    {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void setPin(String pin)
    {
        this.pin = pin;
    }

    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    //END OF GETTER AND SETTER FUNS

    /**
     * Constructor for registerRequestModel with parameters
     * @param pin - the pin for the accounts
     * @param pushToken - the pushtoken for the accounts.
     * @param notificationsEnabled - whether notifications are enabled
     * @param version - the version
     */
    public RegisterRequestModel(String pin, String pushToken, boolean notificationsEnabled, String version)
    {
        // The parameter order is pin, pushToken, notificationsEnabled, version. pin, pushToken and
        // version are all Strings, so swapping any of them still compiles.
        this.pin = pin;
        this.pushToken = pushToken;
        this.notificationsEnabled = notificationsEnabled;
        this.version = version;
    }//end of RegisterRequestModel constructor with parameters

}//end of RegisterRequestModel class
