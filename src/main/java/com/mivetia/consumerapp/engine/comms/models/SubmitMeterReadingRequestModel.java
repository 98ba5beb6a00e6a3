/*
 * Builds the JSON body for submitting a meter reading: the reading, its date and meter serial, a
 * flag to override validation, and status and error fields like those in
 * SubmitMeterReadValidationResponseModel. Gson writes each field under its @SerializedName key, so
 * the annotation, not the Java name, sets what is sent.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SubmitMeterReadingRequestModel extends BaseRequestModel{

    @SerializedName("accountNumber")
    private String accountNumber;

    @SerializedName("reading")
    private String reading;

    @SerializedName("date")
    private Date date;

    @SerializedName("serialNumber")
    private String serialNumber;

    /**
     * A primitive boolean, so it is always written, and it is false after the no-arg constructor.
     */
    @SerializedName("overrideValidation")
    private boolean overrideValidation;


    /**
     * The Java name is readingtype but the JSON key is readingType; renaming the field changes
     * nothing on the wire, while changing the annotation does.
     */
    @SerializedName("readingType")
    private String readingtype;

    @SerializedName("validatestatus")
    private String validatestatus;

    /**
     * Gson matches keys case-sensitively, and the casing varies here: errorcode, validatestatus
     * and previousreading are lower-case while errorText is camel-case.
     */
    @SerializedName("errorcode")
    private String errorcode;

    @SerializedName("previousreading")
    private String previousreading;

    @SerializedName("errorText")
    private String errortext;

    /**
     * Ten positional arguments; reading and previousreading are both Strings, as are errorcode and
     * errortext, so swapped arguments still compile.
     */
    public SubmitMeterReadingRequestModel(String accountNumber, String reading, Date date, String serialNumber, boolean overrideValidation, String readingtype, String validatestatus, String errorcode, String previousreading, String errortext) {
        this.accountNumber = accountNumber;
        this.reading = reading;
        this.date = date;
        this.serialNumber = serialNumber;
        this.overrideValidation = overrideValidation;
        this.readingtype = readingtype;
        this.validatestatus = validatestatus;
        this.errorcode = errorcode;
        this.previousreading = previousreading;
        this.errortext = errortext;
    }

    /**
     * Leaves every String and the Date null and overrideValidation false until the setters fill
     * them.
     */
    public SubmitMeterReadingRequestModel() {
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public Date getDate() {
        return date;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getErrortext() {
        return errortext;
    }

    public String getPreviousreading() {
        return previousreading;
    }

    public String getReading() {
        return reading;
    }

    public String getReadingtype() {
        return readingtype;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getValidatestatus() {
        return validatestatus;
    }

    public boolean isOverrideValidation() {
        return overrideValidation;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public void setOverrideValidation(boolean overrideValidation) {
        this.overrideValidation = overrideValidation;
    }

    public void setPreviousreading(String previousreading) {
        this.previousreading = previousreading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public void setReadingtype(String readingtype) {
        this.readingtype = readingtype;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setValidatestatus(String validatestatus) {
        this.validatestatus = validatestatus;
    }
}
