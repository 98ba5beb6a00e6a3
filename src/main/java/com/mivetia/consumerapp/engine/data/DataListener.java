/*
 * Callbacks for an update's start, completion or failure; each defaults to a no-op, so
 * implementers override only those they need.
 */
package com.mivetia.consumerapp.engine.data;

import com.mivetia.consumerapp.engine.data.dataobjects.BaseDataObject;

import errors.DialogTextProvider;

public interface DataListener<DataT extends BaseDataObject> {

    default void onUpdateStarted(){}
    default void onUpdateCompleted(DataT data){}
    default void onUpdateFailed(DataT data, DialogTextProvider error){}

}
