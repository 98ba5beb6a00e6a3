package com.mivetia.consumerapp.engine.comms.models;

import json.JsonKey;

public class GetPreferencesResponseModel extends BaseRequestModel
{
    /**
     * Primitive booleans, so any flag that is never set reads as false rather than null.
     */
    @JsonKey("notificationsSystemEnabled")
    private boolean notificationsSystemEnabled;

    @JsonKey("notifyOther")
    private boolean notifyOther;

    @JsonKey("notifyPayment")
    private boolean notifyPayment;

    /**
     * Getters here use the is-prefix, while SetPreferencesRequestModel uses the get-prefix for the
     * same notify flags.
     */
    public boolean isNotificationsSystemEnabled()
    {
        return notificationsSystemEnabled;
    }

    public boolean isNotifyOther()
    {
        return notifyOther;
    }

    public boolean isNotifyPayment()
    {
        return notifyPayment;
    }

    public void setNotificationsSystemEnabled(boolean notificationsSystemEnabled)
    {
        this.notificationsSystemEnabled = notificationsSystemEnabled;
    }

    public void setNotifyOther(boolean notifyOther)
    {
        this.notifyOther = notifyOther;
    }

    public void setNotifyPayment(boolean notifyPayment)
    {
        this.notifyPayment = notifyPayment;
    }
}//end of getPreferenceResponseModel class
