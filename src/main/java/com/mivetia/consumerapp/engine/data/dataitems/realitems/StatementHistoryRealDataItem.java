package com.mivetia.consumerapp.engine.data.dataitems.realitems;

import android.content.Context;

import com.mivetia.consumerapp.engine.data.dataobjects.StatementHistory;

import api.ApiManager;

/**
 * Real data item responsible for getting and processing
 * statement history.
 *
 */
public class StatementHistoryRealDataItem 
    extends RealDataItem<StatementHistory>
{

    // The account number we are retrieving details
    // for
    private String accountNumber;
    
    
    // ---------- Constructors ----------
    
    
    /**
     * Creates a StatementHistoryRealDataItem with a specific 
     * listener.
     * 
     * @param accountNumber The account number whose 
     * details we're interested in.
     * @param listener Listener to pass data items back to.
     */
    public StatementHistoryRealDataItem(
        final String accountNumber,
        final RealDataItemListener<StatementHistory> listener)
    {
        super(listener);
        
        // Passed unchanged to ApiManager on every request made by this item.
        this.accountNumber = accountNumber;
    }
    

    // ---------- Accessors ----------
    
    
    // ---------- Public methods ----------

    /**
     * Get statement history item.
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
            // flag cleared rather than set.
            setRequesting(true);
            
            // Request it from the backend
            ApiManager.getInstance().getStatement(accountNumber, this);
        }
    }
    
    
    // ---------- Protected methods ----------
    
    
    // ---------- Private methods ----------
    
}
