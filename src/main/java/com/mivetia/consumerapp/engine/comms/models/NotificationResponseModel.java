package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

import com.mivetia.consumerapp.engine.data.dataobjects.BaseDataObject;

import java.util.List;

/**
 * The customer's notifications.
 */
public class NotificationResponseModel extends BaseDataObject {
    @SerializedName("notifications")
    private List<NotificationDataModel> notifications;

    /**
     * True until the screen has counted the new notifications of this response once.
     */
    public boolean isInitialized = true;

    public List<NotificationDataModel> getNotifications() {
        return notifications;
    }
}
