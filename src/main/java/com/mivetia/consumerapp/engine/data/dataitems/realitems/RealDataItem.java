package com.mivetia.consumerapp.engine.data.dataitems.realitems;

import com.mivetia.consumerapp.engine.data.dataitems.DataItem;
import com.mivetia.consumerapp.engine.data.dataobjects.BaseDataObject;

import api.ResponseCallback;

import errors.ApiError;

import errors.DialogTextProvider;

/**
 * Real data items are actually responsible for 
 * getting and processing the requested data.
 *
 */
public abstract class RealDataItem<DataT extends BaseDataObject> 
    extends DataItem
    implements ResponseCallback<DataT>
{

    // Listener to pass back data stuff to
    private RealDataItemListener<DataT> listener;
    
    // ---------- Constructors ----------
    
    
    /**
     * Creates a new DataItem with a specific listener.
     * 
     * @param listener Listener to pass data items back to.
     */
    public RealDataItem(
        final RealDataItemListener<DataT> listener)
    {
        // Held for the item's lifetime. A null listener silences every notification.
        this.listener = listener;
    }
    

    // ---------- Accessors ----------
    
    
    // ---------- Public methods ----------

    /**
     * Notifies our listeners that the data request has completed.
     * 
     * @param dataObject Populated data object.
     */
    @Override
    public void onRequestCompleted(
        final DataT dataObject)
    {
        // Now done
        setRequesting(false);
        
        // The flag is cleared before notifying, so a listener that requests again from inside this
        // callback starts a new request instead of being ignored.
        notifyDataRequestCompleted(dataObject);
    }

    /**
     * Notifies our listeners that the data request has failed.
     * 
     * @param error Object detailing the reason why
     * the request failed.
     */
    @Override
    public void onRequestFailed(
        final ApiError error)
    {
        // Now done
        setRequesting(false);
        
        // ApiError is passed on as a DialogTextProvider. The order is the same clear-then-notify
        // as on completion.
        notifyDataRequestFailed(error);
    }

    /**
     * Called when the request has actually started. We use
     * this to notify any listeners that the datastore is busy.
     * 
     */
    @Override
    public void onRequestStarted()
    {
        // This repeats the set done in requestData, so it holds even if a start is reported
        // without going through requestData.
        setRequesting(true);
        
        // This drives the proxy's own requesting flag and its listener's started callback.
        notifyDataRequestStarted();
    }
    
    
    // ---------- Protected methods ----------

    /**
     * Notifies our listeners that the data request has 
     * completed.
     * 
     * @param dataObject The retrieved data object.
     */
    protected void notifyDataRequestCompleted(
        final DataT dataObject)
    {
        if (listener != null)
        {
            listener.onDataRequestCompleted(this, dataObject);
        }
    }
    
    /**
     * Notifies our listeners that the data request has 
     * failed.
     * 
     * @param reason Object detailing the reason why
     * the request failed.
     */
    protected void notifyDataRequestFailed(
        final DialogTextProvider reason)
    {
        if (listener != null)
        {
            listener.onDataRequestFailed(this, reason);
        }
    }
    
    /**
     * Notifies our listeners that the data request has started.
     * 
     */
    protected void notifyDataRequestStarted()
    {
        if (listener != null)
        {
            listener.onDataRequestStarted(this);
        }
    }
    
    
    // ---------- Private methods ----------
    
}
