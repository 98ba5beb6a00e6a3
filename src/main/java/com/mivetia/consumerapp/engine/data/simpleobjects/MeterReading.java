/*
 * Reading data filled only by Gson from the "value", "date" and "type" keys; there are no setters.
 */
package com.mivetia.consumerapp.engine.data.simpleobjects;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One earlier reading of a meter.
 */
public class MeterReading {
    @SerializedName("value")
    private String value;

    @SerializedName("date")
    private Date date;

    @SerializedName("type")
    private ReadingType type;

    public String getValue() {
        return value;
    }

    public Date getDate() {
        return date;
    }

    public ReadingType getType() {
        return type;
    }
}
