/*
 * Gson-mapped notification preferences read from a response, though the class extends
 * BaseRequestModel and so inherits its PLATFORM and CURRENCY constants.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class GetPreferencesResponseModel extends BaseRequestModel
{
    /**
     * All three are primitive booleans, so a key absent from the JSON reads false rather than
     * null; a missing flag cannot be told apart from one the server set to false.
     */
    @SerializedName("notificationsSystemEnabled")
    private boolean notificationsSystemEnabled;

    @SerializedName("notifyOther")
    private boolean notifyOther;

    @SerializedName("notifyPayment")
    private boolean notifyPayment;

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
