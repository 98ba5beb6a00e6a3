/*
 * Holds one account's balance, history, payment plan and display flags, as bound from JSON by
 * Gson. The balance and next-payment amounts are boxed Doubles, so a missing value stays null
 * until a getter turns it into 0. The payment plan and its status feed isDirectDebit, which passes
 * both to PaymentPlan.isDirectDebit. The other getters and setters read and write single fields
 * with no checks.
 */
package com.mivetia.consumerapp.engine.data.dataobjects;

import com.google.gson.annotations.SerializedName;

import com.mivetia.consumerapp.engine.data.simpleobjects.AccountHistory;

import java.util.Date;
import java.util.List;

/**
 * Account data bound from JSON by the SerializedName strings, which are matched exactly as written even
 * where they differ from the field name.
 */
public class AccountDetails extends BaseDataObject {
    /**
     * Boxed so an absent JSON value stays null rather than 0; getAccountBalance maps null to 0.
     */
    @SerializedName("accountBalance")
    private Double accountBalance;
    @SerializedName("accountHistory")
    private List<AccountHistory> accountHistory;
    @SerializedName("isOnMeter")
    private boolean isOnMeter;
    @SerializedName("nextPaymentDue")
    private Double nextPaymentDue;
    @SerializedName("nextPaymentDate")
    private Date nextPaymentDate;
    @SerializedName("hasMissedPayment")
    private boolean hasMissedPayment;
    /**
     * Starts as Unknown, but a null from JSON or setPaymentPlan can replace it; getPaymentPlan
     * puts Unknown back.
     */
    @SerializedName("paymentPlan")
    private PaymentPlan paymentPlan = PaymentPlan.Unknown;
    /**
     * Starts as AC, and the getter does not repair a null here; a null status makes isDirectDebit
     * false.
     */
    @SerializedName("paymentPlanStatus")
    private PaymentPlanStatus paymentPlanStatus = PaymentPlanStatus.AC;
    @SerializedName("canSubmitMeterReading")
    private boolean canSubmitMeterReading;
    /**
     * Public as well as having accessors, so other code may read or write it directly.
     */
    @SerializedName("optedBillingPerference")
    public boolean optedBillingPreference;
    @SerializedName("billingPreference")
    private String billingPreference;
    @SerializedName("getUnreadBillCount")
    private int unreadBillCount;
    @SerializedName("isActive")
    private boolean isActive;
    @SerializedName("isPaperlessDialogueshown")
    private boolean isPaperlessDialogueShown;
    @SerializedName("isSegmentationPresent")
    public boolean isSegmentationPresent;

    /**
     * Returns 0 for a missing balance, so callers cannot tell an absent balance from a real zero.
     */
    public double getAccountBalance() {
        return this.accountBalance != null ? this.accountBalance : 0D;
    }

    public List<AccountHistory> getAccountHistory() {
        return this.accountHistory;
    }

    public String getBillingPreference() {
        return this.billingPreference;
    }

    public boolean getIsActive() {
        return this.isActive;
    }

    public Date getNextPaymentDate() {
        return this.nextPaymentDate;
    }

    public double getNextPaymentDue() {
        return this.nextPaymentDue != null ? this.nextPaymentDue : 0D;
    }

    /**
     * Writes Unknown back into the field, so later reads and isDirectDebit never see a null plan.
     */
    public PaymentPlan getPaymentPlan() {
        if (null == this.paymentPlan) {
            this.paymentPlan = PaymentPlan.Unknown;
        }
        return this.paymentPlan;
    }

    public PaymentPlanStatus getPaymentPlanStatus() {
        return this.paymentPlanStatus;
    }

    public int getUnreadBillCount() {
        return this.unreadBillCount;
    }

    public boolean hasMissedPayment() {
        return this.hasMissedPayment;
    }

    public boolean isCanSubmitMeterReading() {
        return this.canSubmitMeterReading;
    }

    /**
     * For example, plan DD with status AC gives true, DD with status CA gives false, and Unknown
     * gives false whatever the status.
     */
    public boolean isDirectDebit() {
        return PaymentPlan.isDirectDebit(this.getPaymentPlan(), this.getPaymentPlanStatus());
    }

    public boolean isOnMeter() {
        return this.isOnMeter;
    }

    public boolean isOptedBillingPreference() {
        return optedBillingPreference;
    }

    public boolean isPaperlessDialogueShown() {
        return this.isPaperlessDialogueShown;
    }

    /**
     * True when the amount is null, zero or negative, and also for NaN, since NaN > 0 is false;
     * for example, 12.5 gives false and -3 gives true.
     */
    public boolean isPaymentUpToDate() {
        return this.nextPaymentDue == null || !(this.nextPaymentDue > 0D);
    }

    public boolean isSegmentationPresent() {
        return this.isSegmentationPresent;
    }

    public void setAccountHistory(List<AccountHistory> accountHistory) {
        this.accountHistory = accountHistory;
    }

    public void setBillingPreference(String billingPreference) {
        this.billingPreference = billingPreference;
    }

    public void setCanSubmitMeterReading(boolean canSubmitMeterReading) {
        this.canSubmitMeterReading = canSubmitMeterReading;
    }

    public void setHasMissedPayment(boolean hasMissedPayment) {
        this.hasMissedPayment = hasMissedPayment;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsSegmentationPresent(boolean isSegmentationPresent) {
        this.isSegmentationPresent = isSegmentationPresent;
    }

    public void setNextPaymentDate(Date nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }

    public void setNextPaymentDue(Double nextPaymentDue) {
        this.nextPaymentDue = nextPaymentDue;
    }

    public void setOnMeter(boolean isOnMeter) {
        this.isOnMeter = isOnMeter;
    }

    public void setOptedBillingPreference(boolean optedBillingPreference) {
        this.optedBillingPreference = optedBillingPreference;
    }

    public void setPaperlessDialogueShown(boolean isPaperlessDialogueShown) {
        this.isPaperlessDialogueShown = isPaperlessDialogueShown;
    }

    public void setPaymentPlan(PaymentPlan paymentPlan) {
        this.paymentPlan = paymentPlan;
    }

    public void setPaymentPlanStatus(PaymentPlanStatus paymentPlanStatus) {
        this.paymentPlanStatus = paymentPlanStatus;
    }

    public void setUnreadBillCount(int unreadBillCount) {
        this.unreadBillCount = unreadBillCount;
    }
}
