package com.mivetia.consumerapp.engine.data.dataobjects;

import serialization.JsonKey;

import java.util.Calendar;
import java.util.Date;

/**
 * Every data object starts stamped with its creation time and in the NoData state.
 */
public abstract class BaseDataObject {
    @JsonKey("date")
    private Date timestamp = Calendar.getInstance().getTime();
    @JsonKey("dataState")
    private DataState dataState = DataState.NoData;

    public BaseDataObject() {
        super();
    }

    public DataState getDataState() {
        return dataState;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setDataState(DataState dataState) {
        this.dataState = dataState;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
