package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class SetPreferencesRequestModel extends BaseRequestModel
{
    /**
     * Uses its own literal rather than BaseRequestModel.PLATFORM, so changing that constant does
     * not affect this request. There is no setter.
     */
    @SerializedName("platform")
    private String platform = "android";

    /**
     * Primitive flags, so the no-argument constructor sends both as false unless they are set. The
     * getters use the get-prefix, not the is-prefix used by GetPreferencesResponseModel.
     */
    @SerializedName("notifyOther")
    private boolean notifyOther;

    @SerializedName("notifyPayment")
    private boolean notifyPayment;

    @SerializedName("pushToken")
    private String pushToken;

    /* Constructor of the setPreferences - without paramaters */
    public SetPreferencesRequestModel(){}

    /**
     * Constructor of the setPreferences - with paramaters
     * @param notifyOther - Notify other
     * @param notifyPayment - Notify payment constructor
     * @param pushToken - Push token constructor
     */
    public SetPreferencesRequestModel(boolean notifyOther, boolean notifyPayment, String pushToken)
    {
        this.notifyOther = notifyOther;
        this.notifyPayment = notifyPayment;
        this.pushToken = pushToken;
    }// end ofSetPreferencesRequestmodel() constructor fun

    public boolean getNotifyOther() {
        return notifyOther;
    }

    public boolean getNotifyPayment() {
        return notifyPayment;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setNotifyOther(boolean notifyOther) {
        this.notifyOther = notifyOther;
    }

    public void setNotifyPayment(boolean notifyPayment) {
        this.notifyPayment = notifyPayment;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}//end of SetPreferencesRequestModel
