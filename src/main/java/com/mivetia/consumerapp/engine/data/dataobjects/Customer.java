package com.mivetia.consumerapp.engine.data.dataobjects;

import serialization.JsonKey;

import java.util.List;

/**
 * Customer profile with the account summaries linked to the login.
 */
public class Customer extends BaseDataObject {
    @JsonKey("firstName")
    private String firstName;
    @JsonKey("surname")
    private String surname;
    @JsonKey("phoneNumber")
    private String phoneNumber;
    /**
     * The notification count is kept as the raw string from JSON and is not parsed here.
     */
    @JsonKey("unReadNotifications")
    private String unReadNotifications;
    @JsonKey("contractStatus")
    public String contractStatus;
    /**
     * getAccounts returns this list itself, which is null until set.
     */
    @JsonKey("accounts")
    private List<AccountSummary> accounts;
    /**
     * An int, not a boolean, bound from "isMyAccountRegistered" despite the field's different
     * spelling.
     */
    @JsonKey("isMyAccountRegistered")
    public int isMyaccountRegistered;
    /**
     * Kept as a string; no date parsing happens here.
     */
    @JsonKey("lastReadOnDate")
    private String lastReadOnDate;
    /**
     * Has no JsonKey and starts true on every new instance.
     */
    public boolean isinitialized = true;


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
