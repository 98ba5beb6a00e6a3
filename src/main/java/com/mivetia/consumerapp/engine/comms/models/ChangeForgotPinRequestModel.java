package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for setting a new PIN. The fields are sent under the SerializedName names shown.
 */
public class ChangeForgotPinRequestModel extends BaseRequestModel
{
    @SerializedName("newPin")
    private String newPin;
    /**
     * verificationToken has no getter or setter, so it can only be set through the three-argument
     * constructor.
     */
    @SerializedName("verificationToken")
    private String verificationToken;
    @SerializedName("version")
    private String version;

    /**
     * Change forgot pin request constructor
     */
    public ChangeForgotPinRequestModel() {
    }//end of changeForgotPinRequestModel() constructor fun

    /**
     * Change forgot pin request constructor
     * @param newPin - add the new pin number
     * @param verificationToken - add the recent verification token
     * @param version  - add the current app version number
     */
    public ChangeForgotPinRequestModel(String newPin, String verificationToken, String version) {
        this.newPin = newPin;
        this.verificationToken = verificationToken;
        this.version = version;
    }//end of changeForgotPinRequestModel() constructor fun

    public String getNewPin() {
        return newPin;
    }

    public String getVersion() {
        return version;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    
}//end of ChangeForgotPinRequestModel class
