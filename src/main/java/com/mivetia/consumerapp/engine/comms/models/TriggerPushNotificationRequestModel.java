/*
 * Request body naming a message and the device ids it goes to; Gson writes deviceUids as a JSON
 * array of strings and messageText as a string.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TriggerPushNotificationRequestModel extends BaseRequestModel {

    @SerializedName("deviceUids")
    private List<String> deviceUids;

    @SerializedName("messageText")
    private String messageText;

    public TriggerPushNotificationRequestModel() {
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up when the
     * body is serialised.
     */
    public TriggerPushNotificationRequestModel(List<String> deviceUids, String messageText) {
        this.deviceUids = deviceUids;
        this.messageText = messageText;
    }

    public List<String> getDeviceUids() {
        return deviceUids;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setDeviceUids(List<String> deviceUids) {
        this.deviceUids = deviceUids;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
}
