package com.mivetia.consumerapp.engine.comms.models;

import com.mivetia.consumerapp.engine.data.dataobjects.BaseDataObject;

/**
 * Has the same three fields as NotificationDataModel but no SerializedName annotations. The constructor
 * order is again message, time, validityStart.
 */
public class NotificationShowDataModel extends BaseDataObject
{
    private String time;

    private String message;

    private String validityStart;

    /* CONSTRUCTOR FOR THE NOTIFICATION SHOW DATA MODELS */
    public NotificationShowDataModel(String message, String time, String validityStart){
        this.message = message;
        this.time = time;
        this.validityStart = validityStart;
    }//end of NotificationShowDataModel() fun of 3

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
}//end of notificationshowdatamodel class
