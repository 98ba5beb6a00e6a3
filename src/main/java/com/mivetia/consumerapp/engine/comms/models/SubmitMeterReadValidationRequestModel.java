/*
 * Carries an account number, reading, date and meter serial number under same-named JSON keys.
 * Unlike SubmitMeterReadingRequestModel, it does not extend BaseRequestModel, so nothing from that
 * base goes into its body.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SubmitMeterReadValidationRequestModel {

    @SerializedName("accountNumber")
    private String accountNumber;

    /**
     * The reading is a String, so Gson sends it as a JSON string rather than a number, and leading
     * zeros such as in "00421" are kept.
     */
    @SerializedName("reading")
    private String reading;

    /**
     * Gson writes this Date in whatever date format its Gson instance is configured with.
     */
    @SerializedName("date")
    private Date date;

    @SerializedName("serialNumber")
    private String serialNumber;

    public SubmitMeterReadValidationRequestModel(String accountNumber, String reading, Date date, String serialNumber) {
        this.accountNumber = accountNumber;
        this.reading = reading;
        this.date = date;
        this.serialNumber = serialNumber;
    }

    public SubmitMeterReadValidationRequestModel() {
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public Date getDate() {
        return date;
    }

    public String getReading() {
        return reading;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
