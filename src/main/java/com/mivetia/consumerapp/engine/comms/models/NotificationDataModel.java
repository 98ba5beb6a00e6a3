/*
 * Gson-mapped notification entry with three strings kept as received; no date parsing is done
 * here.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

import com.mivetia.consumerapp.engine.data.dataobjects.BaseDataObject;

public class NotificationDataModel extends BaseDataObject
{
    /**
     * The Java names differ from the JSON keys: time comes from "createdOn" and message from
     * "notificationDetail".
     */
    @SerializedName("createdOn")
    private String time;

    @SerializedName("notificationDetail")
    private String message;

    @SerializedName ("validityStart")
    private String validityStart;

    /* Constructor for the notification data models */
    public NotificationDataModel(String message, String time,String validityStart){
        // The constructor takes message first and time second, the reverse of the field order.
        // Swapping the two string arguments still compiles but stores each value in the wrong
        // field.
        this.message = message;
        this.time = time;
        this.validityStart = validityStart;
    }//end of notificationdatamodel() fun of 3

    public String getMessage() {
        return message;
    }
    
    public String getTime() {
        return time;
    }

    public String getValidityStart() {
        return validityStart;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public void setTime(String time) {
        this.time = time;
    }

    public void setValidityStart(String validityStart) {
        this.validityStart = validityStart;
    }
}//end of NotificationDataModel class
