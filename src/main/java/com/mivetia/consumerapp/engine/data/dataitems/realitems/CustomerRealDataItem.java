package com.mivetia.consumerapp.engine.data.dataitems.realitems;

import android.content.Context;

import com.mivetia.consumerapp.engine.data.dataobjects.Customer;

import api.ApiManager;

/**
 * Real data item responsible for getting and processing
 * Customer.
 *
 */
public class CustomerRealDataItem 
    extends RealDataItem<Customer>
{

    // ---------- Constructors ----------
    
    
    /**
     * Creates a CustomerRealDataItem with a specific 
     * listener.
     * 
     * @param listener Listener to pass data items back to.
     */
    public CustomerRealDataItem(
        final RealDataItemListener<Customer> listener)
    {
        // The listener is normally the owning proxy, which receives every started, completed and
        // failed callback.
        super(listener);
    }
    

    // ---------- Accessors ----------
    
    
    // ---------- Public methods ----------

    /**
     * Get a customer item.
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
            ApiManager.getInstance().getCustomer(this);
        }
    }
    
    
    // ---------- Protected methods ----------
    
    
    // ---------- Private methods ----------
    
}
