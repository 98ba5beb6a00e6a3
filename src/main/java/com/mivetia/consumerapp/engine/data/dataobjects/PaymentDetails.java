package com.mivetia.consumerapp.engine.data.dataobjects;

import serialization.JsonKey;

/**
 * Payment data, including maintenance flags and display text kept separately for general, iOS and
 * Android.
 */
public class PaymentDetails extends BaseDataObject {
    /**
     * Double, so an absent value stays null. The getters report null as 0.
     */
    @JsonKey("currentBalance")
    private Double currentBalance;
    @JsonKey("minimumPayment")
    private Double minimumPayment;
    /**
     * The three maintenance flags are independent, and nothing here combines them.
     */
    @JsonKey("payBillhasMaintenance")
    private boolean payBillhasMaintenance;
    @JsonKey("payBillhasMaintenanceForIos")
    private boolean payBillhasMaintenanceForIos;
    @JsonKey("payBillhasMaintenanceForAndroid")
    private boolean payBillhasMaintenanceForAndroid;
    @JsonKey("payBillTextDisplayed")
    private String payBillTextDisplayed;
    /**
     * The JSON keys "textDisplayedOnIos" and "textDisplayedOnAndroid" differ from the field names.
     */
    @JsonKey("textDisplayedOnIos")
    private String payTextDisplayedOnIos;
    @JsonKey("textDisplayedOnAndroid")
    private String payTextDisplayedOnAndroid;
    /**
     * Has a getter but no setter in this class.
     */
    @JsonKey("courtDebt")
    private boolean courtDebt;

    public PaymentDetails() {
        super();
    }

    public boolean getCourtDebt() { return this.courtDebt; }

    /**
     * Null reads as 0, so an absent balance looks the same as a zero balance.
     */
    public double getCurrentBalance() { return this.currentBalance != null ? this.currentBalance : 0D; }

    public double getMinimumPayment() {
        return this.minimumPayment != null ? this.minimumPayment : 0D;
    }

    public String getPayBillTextDisplayed(){
        return this.payBillTextDisplayed;
    }

    public String getPayTextDisplayedOnAndroid() {
        return payTextDisplayedOnAndroid;
    }

    public String getPayTextDisplayedOnIos() {
        return payTextDisplayedOnIos;
    }

    public boolean isPayBillhasMaintenance() {
        return this.payBillhasMaintenance;
    }

    public boolean isPayBillhasMaintenanceForAndroid() {
        return this.payBillhasMaintenanceForAndroid;
    }

    public boolean isPayBillhasMaintenanceForIos() {
        return this.payBillhasMaintenanceForIos;
    }

    public void setPayBillTextDisplayed(String payBillTextDisplayed){
        this.payBillTextDisplayed = payBillTextDisplayed;
    }

    public void setPayBillhasMaintenance(boolean payBillhasMaintenance){
        this.payBillhasMaintenance = payBillhasMaintenance;
    }

    public void setPayBillhasMaintenanceForAndroid(boolean payBillhasMaintenanceForAndroid){
        this.payBillhasMaintenanceForAndroid = payBillhasMaintenanceForAndroid;
    }

    public void setPayBillhasMaintenanceForIos(boolean payBillhasMaintenanceForIos){
        this.payBillhasMaintenanceForIos = payBillhasMaintenanceForIos;
    }

    public void setPayTextDisplayedOnAndroid(String payTextDisplayedOnAndroid) {
        this.payTextDisplayedOnAndroid = payTextDisplayedOnAndroid;
    }

    public void setPayTextDisplayedOnIos(String payTextDisplayedOnIos) {
        this.payTextDisplayedOnIos = payTextDisplayedOnIos;
    }
}
