/*
 * States a data object can carry; new objects start at NoData.
 */
package com.mivetia.consumerapp.engine.data.dataobjects;

public enum DataState {
    RetrievedFromServer,
    Cached,
    OutOfDate,
    NoData
}
