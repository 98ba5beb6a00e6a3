package com.mivetia.consumerapp.engine.data.dataitems;

import android.content.Context;

/**
 * Abstract super class for {@link ProxyDataItem} and {@link RealDataItem}.
 *
 */
public abstract class DataItem 
{

    // Whether this data item is currently requesting data
    // from upstream.
    private boolean isRequesting;

    
    // ---------- Constructors ----------
    
    
    // ---------- Accessors ----------
    
    /**
     * Whether this data item is currently requesting data from
     * upstream.
     * 
     */
    public boolean isRequesting()
    {
        // A proxy and its real counterpart each keep their own flag, so the two can differ while a
        // request is being set up.
        return isRequesting;
    }
    
    /**
     * Requests data.
     * 
     * @param context The context under which this request is being
     * made.
     */
    public abstract void requestData(final Context context);
    
    
    // ---------- Public methods ----------
    
    
    // ---------- Protected methods ----------
    
    /**
     * Sets whether this data item is currently requesting data
     * from upstream.
     * 
     * @param isRequesting Whether this data item is currently
     * requesting data from upstream.
     */
    protected void setRequesting(final boolean isRequesting)
    {
        // Subclasses set this true when a request goes out and false on completion or failure.
        // Real items check it to drop duplicate requests.
        this.isRequesting = isRequesting;
    }
    
    
    // ---------- Private methods ----------
    
}
