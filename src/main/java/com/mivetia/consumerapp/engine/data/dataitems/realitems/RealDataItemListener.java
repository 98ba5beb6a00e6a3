package com.mivetia.consumerapp.engine.data.dataitems.realitems;

import com.mivetia.consumerapp.engine.data.dataobjects.BaseDataObject;

import errors.DialogTextProvider;

/**
 * Listener interface that allows classes to keep
 * abreast of statuses for data item queries.
 *
 */
public interface RealDataItemListener<DataT extends BaseDataObject>
{

    /**
     * Called when the request this listener initiated
     * has completed.
     * 
     * @param dataItem The real data item we're listening 
     * to.
     * @param dataObject The retrieved data object.
     */    
    void onDataRequestCompleted(
        final RealDataItem<DataT> dataItem,
        final DataT dataObject);

    /**
     * Called when the request this listener initiated
     * has failed.
     * 
     * @param dataItem The real data item we're listening 
     * to.
     * @param reason Object detailing the reason why
     * the request failed.
     */    
    void onDataRequestFailed(
        final RealDataItem<DataT> dataItem,
        final DialogTextProvider reason);

    /**
     * Called when the request this listener initiated
     * has started.
     * 
     * @param dataItem The real data item we're listening 
     * to.
     */    
    void onDataRequestStarted(
        final RealDataItem<DataT> dataItem);
}
