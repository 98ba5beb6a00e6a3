package com.mivetia.consumerapp.engine.data.dataitems.proxyitems;

import com.mivetia.consumerapp.engine.data.dataitems.realitems.CustomerRealDataItem;
import com.mivetia.consumerapp.engine.data.dataitems.realitems.RealDataItem;
import com.mivetia.consumerapp.engine.data.dataobjects.Customer;

/**
 * Proxy data item encapsulating the logic round whether or not
 * we should request a customer item from upstream.
 *
 */
public class CustomerProxyDataItem 
    extends ProxyDataItem<Customer>
{

    // ---------- Constructors ----------
    
    public CustomerProxyDataItem(
        final ProxyDataItemListener<Customer, CustomerProxyDataItem> listener)
    {
        // Associate this data item with our listener
        super(listener);
        
        // Create our real counterpart
        final RealDataItem<Customer> realDataItem = new CustomerRealDataItem(this);
        
        // The real item's constructor only stores this proxy as its listener. Without a
        // counterpart set here, a cache miss in requestData sends no request and notifies no one.
        setRealDataItem(realDataItem);
    }


    // ---------- Accessors ----------
    
    
    // ---------- Public methods ----------
    
    
    // ---------- Protected methods ----------
    
    
    // ---------- Private methods ----------
    
}
