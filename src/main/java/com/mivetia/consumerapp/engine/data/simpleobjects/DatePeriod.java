package com.mivetia.consumerapp.engine.data.simpleobjects;

import json.JsonKey;

import java.util.Date;

/**
 * Start and end of a billing period, taken from the billPeriodStartDate and billPeriodEndDate
 * keys; nothing here enforces their order.
 */
public class DatePeriod {
    @JsonKey("billPeriodEndDate")
    private Date billPeriodEndDate;

    @JsonKey("billPeriodStartDate")
    private Date billPeriodStartDate;

    public Date getEndDate() { return billPeriodEndDate; }
    public Date getStartDate() { return billPeriodStartDate; }
    public void setEndDate(Date date) { billPeriodEndDate = date; }
    public void setStartDate(Date date) { billPeriodStartDate = date; }
}
