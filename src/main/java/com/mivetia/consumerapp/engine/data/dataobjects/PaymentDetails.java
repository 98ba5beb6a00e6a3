/*
 * Payment figures with maintenance flags and display texts, kept separately as a general value and
 * as iOS and Android values. The two amounts are boxed Doubles that the getters turn into 0 when
 * missing. Every other getter returns its field as stored.
 */
package com.mivetia.consumerapp.engine.data.dataobjects;

import com.google.gson.annotations.SerializedName;

public class PaymentDetails extends BaseDataObject {
    /**
     * Boxed so a missing value stays null; getCurrentBalance returns 0 in that case.
     */
    @SerializedName("currentBalance")
    private Double currentBalance;
    @SerializedName("minimumPayment")
    private Double minimumPayment;
    /**
     * The general, iOS and Android maintenance flags are stored and returned independently;
     * nothing here combines them.
     */
    @SerializedName("payBillhasMaintenance")
    private boolean payBillhasMaintenance;
    @SerializedName("payBillhasMaintenanceForIos")
    private boolean payBillhasMaintenanceForIos;
    @SerializedName("payBillhasMaintenanceForAndroid")
    private boolean payBillhasMaintenanceForAndroid;
    @SerializedName("payBillTextDisplayed")
    private String payBillTextDisplayed;
    /**
     * The JSON keys textDisplayedOnIos and textDisplayedOnAndroid fill fields with different
     * names, so renaming a field does not change the key.
     */
    @SerializedName("textDisplayedOnIos")
    private String payTextDisplayedOnIos;
    @SerializedName("textDisplayedOnAndroid")
    private String payTextDisplayedOnAndroid;
    /**
     * There is no setter in this class, so it is filled only through JSON binding; the same holds
     * for the two amounts.
     */
    @SerializedName("courtDebt")
    private boolean courtDebt;

    public PaymentDetails() {
        super();
    }

    public boolean getCourtDebt() { return this.courtDebt; }

    /**
     * For example, a missing or null currentBalance gives 0.0, as does an explicit 0, so the two
     * cases look the same.
     */
    public double getCurrentBalance() { return this.currentBalance != null ? this.currentBalance : 0D; }

    /**
     * Same null-to-zero rule as getCurrentBalance, applied to minimumPayment.
     */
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
