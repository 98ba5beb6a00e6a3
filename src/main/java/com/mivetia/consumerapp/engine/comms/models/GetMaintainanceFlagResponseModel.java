package com.mivetia.consumerapp.engine.comms.models;

import json.JsonOptional;
import com.google.gson.annotations.SerializedName;

/**
 *  Get Maintainance Flag response model
 *  Variables
 *   -   4 json strings
 *   -   3 Boolean flags and setter and getter methods
 */
public class GetMaintainanceFlagResponseModel extends BaseRequestModel
{
    //var declaration for the getMaintainance Flag response model
    @JsonOptional @SerializedName("androidversion")
    private String androidversion;

    /**
     * These flags are boxed Boolean, so each one stays null until it is set. Callers must
     * null-check before unboxing, or they get a NullPointerException.
     */
    @JsonOptional @SerializedName("hasAndroidMaintenance")
    private Boolean hasAndroidMaintenance;

    @JsonOptional @SerializedName("hasIosMaintenance")
    private Boolean hasIosMaintenance;

    /**
     * hasMaintenance is a general flag that sits beside the per-platform ones. This model does not
     * combine them, so callers decide which one takes precedence.
     */
    @JsonOptional @SerializedName("hasMaintenance")
    private Boolean hasMaintenance;

    @JsonOptional @SerializedName("textDisplayed")
    private String textDisplayed;

    /**
     * The message text is split the same way: a shared textDisplayed plus per-platform variants,
     * any of which may be null.
     */
    @JsonOptional @SerializedName("textDisplayedOnAndroid")
    private String textDisplayedOnAndroid;

    @JsonOptional @SerializedName("textDisplayedOnIos")
    private String textDisplayedOnIos;

    // Setter and Getter methods below
    /* Getter and setter for the androidversion */
    public String getAndroidversion() {
        return androidversion;
    }

    public void setAndroidversion(String androidversion) {
        this.androidversion = androidversion;
    }
    /* ------------------------------------ -------------------------------- */

    /* Getter and setter methods for the hasAndroidMaintenance variable */
    public Boolean getHasAndroidMaintenance() {
        // Returns null, not false, when the flag was never set.
        return hasAndroidMaintenance;
    }

    public void setHasAndroidMaintenance(Boolean hasAndroidMaintenance) {
        this.hasAndroidMaintenance = hasAndroidMaintenance;
    }
    /* -------------------------------------------------------------------------- */

    /* getter and setter methods for the individual hasIosMaintenance class var */
    public Boolean getHasIosMaintenance() {
        return hasIosMaintenance;
    }

    public void setHasIosMaintenance(Boolean hasIosMaintenance) {
        this.hasIosMaintenance = hasIosMaintenance;
    }

    /* getter and setter for the maintanance mode logic */
    public Boolean getHasMaintenance() {
        return hasMaintenance;
    }

    public void setHasMaintenance(Boolean hasMaintenance) {
        this.hasMaintenance = hasMaintenance;
    }
    /* ------------------------------------------------- */

    public String getTextDisplayed() {
        return textDisplayed;
    }

    public void setTextDisplayed(String textDisplayed) {
        this.textDisplayed = textDisplayed;
    }

    public String getTextDisplayedOnAndroid() {
        return textDisplayedOnAndroid;
    }

    public void setTextDisplayedOnAndroid(String textDisplayedOnAndroid) {
        this.textDisplayedOnAndroid = textDisplayedOnAndroid;
    }

    public String getTextDisplayedOnIos() {
        return textDisplayedOnIos;
    }

    public void setTextDisplayedOnIos(String textDisplayedOnIos) {
        this.textDisplayedOnIos = textDisplayedOnIos;
    }


}
