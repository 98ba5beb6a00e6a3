package com.mivetia.consumerapp.engine.data.dataitems.proxyitems;

import android.app.KeyguardManager;
import android.content.Context;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.dataitems.DataItem;
import com.mivetia.consumerapp.engine.data.dataitems.realitems.RealDataItem;
import com.mivetia.consumerapp.engine.data.dataitems.realitems.RealDataItemListener;
import com.mivetia.consumerapp.engine.data.dataobjects.BaseDataObject;
import com.mivetia.consumerapp.engine.data.dataobjects.DataState;

import errors.ApiError;

import errors.DialogTextProvider;
import errors.ErrorType;

import java.util.Calendar;

/**
 * A proxy data item sits in between the request for a data item
 * and its (forward) propagation up to the real, underlying data
 * item, applying logic to the decision whether or not it should 
 * be propagated.
 *
 */
public abstract class ProxyDataItem<DataT extends BaseDataObject> 
    extends DataItem
    implements RealDataItemListener<DataT>
{
    
    // The amount of time we'll allow to expire before allowing a
    // re-fetch from upstream
    protected static final int DEFAULT_EXPIRATION_TIMEOUT_IN_MILLIS = 15 * 60 * 1000;
    
    // The shorter expiry time used for session-based requests
    protected static final int SESSION_EXPIRATION_TIMEOUT_IN_MILLIS = 5 * 60 * 1000;
            
    // Whether this data object has been cached at 
    // the client end.
    private boolean cached;

    // The actual data object
    private DataT dataObject;
    
    // The real data item to which we passes 
    // on requests it allows up
    private RealDataItem<DataT> realDataItem;
    
    // Listener to pass back data stuff to
    private ProxyDataItemListener listener;
    
    
    // ---------- Constructors ----------
    
    /**
     * Creates a new DataProxyItem with a specific listener.
     * 
     * @param listener Listener to pass data items back to.
     */
    protected ProxyDataItem(
        final ProxyDataItemListener listener)
    {
        // Raw-typed and may be null. When null, every notify call is skipped.
        this.listener = listener;
    }

    
    // ---------- Accessors ----------
    
    /**
     * Returns any retrieved data. Note that this may be out of
     * date and unreliable.
     * 
     */
    public DataT getDataObject()
    {
        // Null until the first successful fetch. It stays held after failures and after sunset.
        return dataObject;
    }
    
    /**
     * Returns whether the supplied data object has expired.
     * 
     * @param context Context object. If the device is secured
     * with a lock, we won't expire stuff.
     */
    public boolean isCacheExpired(
        final Context context)
    {
        // With no data object or no timestamp this never reports expiry, so a first request always
        // passes the session check.
        boolean expired = false;
        
        // See if we have a data object with a timestamp
        if ((dataObject != null) && (dataObject.getTimestamp() != null))
        {
            // Is this data item older than the expiry timeout?
            expired = (dataObject.getTimestamp().getTime() + SESSION_EXPIRATION_TIMEOUT_IN_MILLIS <= Calendar.getInstance().getTimeInMillis());

            // Check whether the device is secured with a lock
            boolean isKeyguardSecurelyLocked = false;
            // Context is only used here, so a null context is tolerated while there is no
            // timestamped data object.
            KeyguardManager keyguardManager = (android.app.KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null)
            {
                // isDeviceSecure reports whether a PIN, pattern or password lock is set, not
                // whether the screen is currently locked.
                isKeyguardSecurelyLocked = keyguardManager.isDeviceSecure();
            }   
            
            // Only expired if we're out of date <u>and</u>
            // the device isn't secured
            expired = expired && !isKeyguardSecurelyLocked;
        }
        
        // Example: data stamped at t ms expires from t + 300,000 ms (5 minutes) on an unsecured
        // device. With a secure lock set it never expires, whatever its age.
        return expired;
    }
    
    /**
     * Returns whether this data object has been cached at the 
     * client end.
     * 
     */
    public boolean isCached()
    {
        // Set on the first successful fetch and cleared only by sunset. A failed request leaves it
        // unchanged.
        return cached;
    }
    
    /**
     * Returns whether this data object is out of date, it
     * being older than the expiry timeout.
     * 
     */
    public boolean isOutOfDate()
    {
        // Make sure we have an object first
        return ((dataObject == null) || (dataObject.getTimestamp() == null) || 
                (dataObject.getTimestamp().getTime() + DEFAULT_EXPIRATION_TIMEOUT_IN_MILLIS <= Calendar.getInstance().getTimeInMillis()));
    }
    
    /**
     * Notifies our listener that the update has completed.
     * 
     * @param dataObject The retrieved data object.
     */
    protected void notifyUpdateCompleted(
        final DataT dataObject)
    {
        // The listener is optional, so results may only ever be held in dataObject.
        if (listener != null)
        {
            listener.onUpdateCompleted(this, dataObject);
        }
    }
    
    /**
     * Notifies our listeners that the data request has failed.
     * 
     * @param dataObject The retrieved data object.
     * @param reason Object detailing the reason why
     * the request failed.
     */    
    protected void notifyUpdateFailed(
        final DataT dataObject,
        final DialogTextProvider reason)
    {
        if (listener != null)
        {
            listener.onUpdateFailed(this, dataObject, reason);        
        }
    }
    
    /**
     * Notifies our listeners that a data request has started.
     * 
     */    
    protected void notifyUpdateStarted()
    {
        if (listener != null)
        {
            listener.onUpdateStarted(this);        
        }
    }
    
    /**
     * Called when the request this listener initiated
     * has completed.
     * 
     * @param dataItem The real data item we're listening 
     * to.
     * @param dataObject The retrieved data object.
     */    
    @Override
    public void onDataRequestCompleted(
        final RealDataItem<DataT> dataItem,
        final DataT dataObject)
    {
        // Now done
        setRequesting(false);
        
        // Stamp time received from server
        dataObject.setTimestamp(Calendar.getInstance().getTime());
        // This overwrites any incoming state. The same instance is later switched to Cached or
        // OutOfDate by this class.
        dataObject.setDataState(DataState.RetrievedFromServer);
        
        // "Cache" it so we don't have to query the
        // backend again
        cached = true;
        this.dataObject = dataObject;
        
        // Timestamp and state are set before notifying, so the listener sees RetrievedFromServer
        // with a fresh time.
        notifyUpdateCompleted(dataObject);
    }

    /**
     * Called when the request this listener initiated
     * has failed.
     * 
     * @param dataItem The real data item we're listening 
     * to.
     * @param reason Object detailing the reason why
     * the request failed.
     */    
    @Override
    public void onDataRequestFailed(
        final RealDataItem<DataT> dataItem,
        final DialogTextProvider reason)
    {
        // Now done
        setRequesting(false);
        
        // Reset state if necessary to indicate the data
        // is now stale
        if ((dataObject != null) &&
           (dataObject.getDataState() != DataState.NoData))
        {
            // The previously fetched object is kept and handed to the listener marked OutOfDate.
            // It may be null, and a NoData state is left as is.
            dataObject.setDataState(DataState.OutOfDate);
        }
        
        notifyUpdateFailed(dataObject, reason);
    }

    /**
     * Called when the request this listener initiated
     * has just started.
     * 
     * @param dataItem The real data item we're listening 
     * to.
     */    
    @Override
    public void onDataRequestStarted(
        final RealDataItem dataItem)
    {
        // Now requesting
        setRequesting(true);
        
        // Set only once the real item reports that its request has started, not when requestData
        // is called.
        notifyUpdateStarted();
    }

    /**
     * Initiates a new data request
     * 
     * @param context The Context under which
     * this request is being made.
     */
    @Override
    public void requestData(
        final Context context)
    {
        // Check validity of items in the cache
        // and continuity with the session. If the
        // data is invalid or session invalid,
        // do not do any further processing
        if (isCacheExpired(context))
        {
            // An expired session is reported as a 401 ServerError whose message string has the
            // server's session-expired value, so screens prompt a new login; no request is made.
            final DialogTextProvider error = new ApiError(ErrorType.ServerError, context.getString(R.string.error_incorrect_username_or_password), 401);
            
            notifyUpdateFailed(dataObject, error);
            // Returning here also skips the cache check, so expired data is not served even though
            // cached is still true.
            return;
        }
        
        // See if we have a cached item that we can return
        // without querying the backend again
        if (isCached() &&
            !isOutOfDate())
        {
            // Notify our listener that this data is the latest,
            // but set the state to reflect the fact that we fetched
            // it from cache
            dataObject.setDataState(DataState.Cached);
            // Served from cache for up to 15 minutes (900,000 ms) after the timestamp. No started
            // callback fires on this path.
            notifyUpdateCompleted(dataObject);
        }
        else if (realDataItem != null)
        {
            // Pass the request straight on to our
            // real upstream data item
            realDataItem.requestData(context);
        }
    }
    
    
    // ---------- Public methods ----------
    
    /**
     * Sets the real counterpart to which we'll
     * pass requests upstream.
     * 
     * @param realDataItem The real counterpart to which 
     * we'll pass requests upstream.
     */
    public void setRealDataItem(final RealDataItem<DataT> realDataItem)
    {
        // If this is null, a cache miss in requestData sends nothing and notifies no listener.
        this.realDataItem = realDataItem;
    }
    
    /**
     * Marks this item as no longer cached.
     * 
     */
    public void sunset()
    {
        // Only the flag is cleared. The data object and its timestamp stay, so getDataObject still
        // returns it and the next request goes upstream after the session check.
        this.cached = false;
    }

    
    // ---------- Protected methods ----------
    
    
    
    // ---------- Private methods ----------
    
}
