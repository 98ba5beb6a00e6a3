/*
 * Base for the data objects, giving each a timestamp and a DataState, bound from the JSON keys
 * "date" and "dataState".
 */
package com.mivetia.consumerapp.engine.data.dataobjects;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

public abstract class BaseDataObject {
    /**
     * Set to the construction time and kept when the JSON has no "date" key.
     */
    @SerializedName("date")
    private Date timestamp = Calendar.getInstance().getTime();
    @SerializedName("dataState")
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
