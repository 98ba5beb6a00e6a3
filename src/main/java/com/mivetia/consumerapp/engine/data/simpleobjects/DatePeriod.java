/*
 * Holds a bill period's start and end dates, mapped by Gson. Either date stays null when the JSON
 * leaves it out, and the setters can replace either date after parsing.
 */
package com.mivetia.consumerapp.engine.data.simpleobjects;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DatePeriod {
    @SerializedName("billPeriodEndDate")
    private Date billPeriodEndDate;

    @SerializedName("billPeriodStartDate")
    private Date billPeriodStartDate;

    public Date getEndDate() { return billPeriodEndDate; }
    public Date getStartDate() { return billPeriodStartDate; }
    public void setEndDate(Date date) { billPeriodEndDate = date; }
    public void setStartDate(Date date) { billPeriodStartDate = date; }
}
