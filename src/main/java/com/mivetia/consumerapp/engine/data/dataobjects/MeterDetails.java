/*
 * Meter data whose main fields sit in a nested Details object, with a list of readings and the
 * next reading date alongside it. Most getters reach through details. The location, dial count and
 * serial number getters handle a missing details object, while the last-read getters and setters
 * require details to be present.
 */
package com.mivetia.consumerapp.engine.data.dataobjects;

import com.google.gson.annotations.SerializedName;

import com.mivetia.consumerapp.engine.data.simpleobjects.MeterReading;

import java.util.Date;
import java.util.List;

public class MeterDetails extends BaseDataObject {


    @SerializedName("details")
    private Details details;
    @SerializedName("nextReadingDate")
    public Date nextReadingDate;

    @SerializedName("readings")
    private List<MeterReading> readings;

    public MeterDetails() {
        super();
    }

    public String getLastReadingType() {
        return details.lastReadingType;
    }

    public String getLastRoutineRead() {
        return details.lastRoutineRead;
    }

    /**
     * If details is null, returns UN without creating details. If only the location is null,
     * writes UN into details so later reads see it.
     */
    public MeterLocation getLocation() {
        if (details != null) {
            if ( details.location == null ) { details.location = MeterLocation.UN; }
        }
        return details != null ? details.location : MeterLocation.UN;
    }

    public Date getNextReadingDate() { return nextReadingDate; }

    /**
     * An Integer, so the result is null when details or the dial count is missing.
     */
    public Integer getNumberOfDails() {
        return details != null ? details.numberOfDails : null;
    }

    public List<MeterReading> getReadings() {
        return this.readings;
    }

    public String getSerialNumber() {
        return details != null ? details.serialNumber : null;
    }

    public void setLastReadingType(String lastReadingType) {
        details.lastReadingType = lastReadingType;
    }

    public void setLastRoutineRead(String lastRoutineRead) {
        details.lastRoutineRead = lastRoutineRead;
    }

    /**
     * Inner class bound from the nested "details" JSON object; the key "numberOfDials" fills
     * numberOfDails.
     */
    public class Details {
        @SerializedName("serialNumber")
        public String serialNumber;
        @SerializedName("numberOfDials")
        public Integer numberOfDails;
        @SerializedName("lastRoutineRead")
        public String lastRoutineRead;
        @SerializedName("meterLocation")
        public MeterLocation location = MeterLocation.UN;
        @SerializedName("lastReadingType")
        public String lastReadingType = "";
    }
}
