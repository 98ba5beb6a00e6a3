package com.mivetia.consumerapp.engine.data.simpleobjects;

import json.JsonKey;

import java.util.Date;

/**
 * One earlier reading of a meter.
 */
public class MeterReading {
    @JsonKey("value")
    private String value;

    @JsonKey("date")
    private Date date;

    @JsonKey("type")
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
