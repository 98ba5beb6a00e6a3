package com.mivetia.consumerapp.engine.data.dataitems.realitems;

import android.content.Context;

import com.mivetia.consumerapp.engine.comms.models.NotificationResponseModel;

import api.ApiManager;

/**
 * Real data item responsible for getting and processing
 * notifications.
 *
 */
public class NotificationRealDataItem 
    extends RealDataItem<NotificationResponseModel>
{

    // ---------- Constructors ----------
    
    
    /**
     * Creates a NotificationRealDataItem with a specific
     * listener.
     *
     * @param listener Listener to pass data items back to.
     */
    public NotificationRealDataItem(
        final RealDataItemListener<NotificationResponseModel> listener)
    {
        // The listener is normally the owning proxy, which receives every started, completed and
        // failed callback.
        super(listener);
    }
    

    // ---------- Accessors ----------
    
    
    // ---------- Public methods ----------

    /**
     * Get notifications item.
     * 
     * @param context The Context under which
     * this request is being made.
     */
    @Override
    public void requestData(
        final Context context)
    {        
        // A call while a request is in flight is dropped without any callback. The flag is cleared
        // in onRequestCompleted or onRequestFailed.
        if (!isRequesting())
        {
            // Set before calling ApiManager, so a callback delivered during the call leaves the
            // flag cleared.
            setRequesting(true);
            
            // Request it from the backend
            ApiManager.getInstance().getNotifications(this);
        }
    }
    
    
    // ---------- Protected methods ----------
    
    
    // ---------- Private methods ----------
    
}
