/*
 * Customer profile bound from JSON: name, phone, contract status, a notification count,
 * registration flag and the list of account summaries. Getters and setters pass values straight
 * through, with no parsing or checks.
 */
package com.mivetia.consumerapp.engine.data.dataobjects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Customer extends BaseDataObject {
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("surname")
    private String surname;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    /**
     * Kept as the String from JSON, not as a number, so any counting has to parse it.
     */
    @SerializedName("unReadNotifications")
    private String unReadNotifications;
    @SerializedName("contractStatus")
    public String contractStatus;
    /**
     * Null when the JSON has no "accounts" key. Entries compare and hash by account number.
     */
    @SerializedName("accounts")
    private List<AccountSummary> accounts;
    /**
     * An int, not a boolean, so callers compare against specific values.
     */
    @SerializedName("isMyAccountRegistered")
    public int isMyaccountRegistered;
    /**
     * A String rather than a Date, so unlike the Date fields elsewhere it is not parsed during
     * binding.
     */
    @SerializedName("lastReadOnDate")
    private String lastReadOnDate;
    /**
     * Has no SerializedName and starts true on every new instance.
     */
    public boolean isinitialized = true;


    /**
     * Returns the stored list itself, so changes made through it show up in this customer.
     */
    public List<AccountSummary> getAccounts() {
        return this.accounts;
    }

    public String getContractStatus() { return this.contractStatus; }

    public String getFirstName() {
        return this.firstName;
    }

    public int getIsMyaccountRegistered() { return this.isMyaccountRegistered; }

    public String getLastReadOnDate() { return this.lastReadOnDate; }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getSurname() {
        return this.surname;
    }

    public String getUnReadNotifications() {
        return this.unReadNotifications;
    }


    public void setAccounts(List<AccountSummary> accounts) {
        this.accounts = accounts;
    }


    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsMyaccountRegistered(int isMyaccountRegistered) {
        this.isMyaccountRegistered = isMyaccountRegistered;
    }

    public void setLastReadOnDate(String lastReadOnDate) { this.lastReadOnDate = lastReadOnDate; }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setUnReadNotifications(String unReadNotifications) {
        this.unReadNotifications = unReadNotifications;
    }
}
