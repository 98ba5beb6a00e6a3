package com.mivetia.consumerapp.engine.data.dataitems.proxyitems;

import com.mivetia.consumerapp.engine.data.dataobjects.BaseDataObject;

import errors.DialogTextProvider;

/**
 * Listener interface that allows classes to keep
 * abreast of statuses for data item queries.
 *
 */
public interface ProxyDataItemListener<DataT extends BaseDataObject, ProxyD extends ProxyDataItem<?>>
{

    /**
     * Called when the request this listener initiated
     * has completed.
     * 
     * @param dataItem The data item we're listening 
     * to.
     * @param dataObject The retrieved data object.
     */    
    void onUpdateCompleted(
        final ProxyD dataItem,
        final DataT dataObject);

    /**
     * Called when the request this listener initiated
     * has failed.
     * 
     * @param dataItem The data item we're listening 
     * to.
     * @param dataObject The retrieved data object.
     * @param reason Object detailing the reason why
     * the request failed.
     */    
    void onUpdateFailed(
        final ProxyD dataItem,
        final DataT dataObject,
        final DialogTextProvider reason);

    /**
     * Called when the request this listener initiated
     * has started.
     * 
     * @param dataItem The data item we're listening 
     * to.
     */    
    void onUpdateStarted(
        final ProxyD dataItem);
}
