package com.mivetia.consumerapp.engine.data.dataitems.proxyitems;

import com.mivetia.consumerapp.engine.comms.models.NotificationResponseModel;
import com.mivetia.consumerapp.engine.data.dataitems.realitems.NotificationRealDataItem;
import com.mivetia.consumerapp.engine.data.dataitems.realitems.RealDataItem;

/**
 * Proxy data item encapsulating the logic round whether or not
 * we should request a notification item from upstream.
 *
 */
public class NotificationProxyDataItem 
    extends ProxyDataItem<NotificationResponseModel>
{

    // ---------- Constructors ----------
    
    public NotificationProxyDataItem(
        final ProxyDataItemListener<NotificationResponseModel, NotificationProxyDataItem> listener)
    {
        // Associate this data item with our listener
        super(listener);
        
        // Create our real counterpart
        final RealDataItem<NotificationResponseModel> realDataItem = new NotificationRealDataItem(this);
        
        // The real item's constructor only stores this proxy as its listener. Without a
        // counterpart set here, a cache miss in requestData sends no request and notifies no one.
        setRealDataItem(realDataItem);
    }


    // ---------- Accessors ----------
    
    
    // ---------- Public methods ----------
    
    
    // ---------- Protected methods ----------
    
    
    // ---------- Private methods ----------
    
}
