/*
 * Summary of one account: its number and address. Equality and hashing go by account number, while
 * sorting goes by the first address line.
 */
package com.mivetia.consumerapp.engine.data.dataobjects;

import com.google.gson.annotations.SerializedName;

import com.mivetia.consumerapp.engine.data.simpleobjects.Address;

public class AccountSummary extends BaseDataObject implements Comparable<AccountSummary> {

    public AccountSummary() {
        super();
    }

    @SerializedName("accountNumber")
    private String accountNumber;
    @SerializedName("address")
    private Address address;

    /**
     * Orders by String.compareTo on line1, which is case-sensitive; two summaries with the same
     * line1 compare as 0 even when their account numbers differ.
     */
    @Override
    public int compareTo(AccountSummary another) {
        return this.address.getLine1().compareTo(another.address.getLine1());
    }

    /**
     * Any other type goes to super.equals, which BaseDataObject does not override.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AccountSummary) {
            return ((AccountSummary) o).accountNumber.equals(this.accountNumber);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Equal summaries share an account number, so they hash alike.
        return accountNumber != null ? accountNumber.hashCode() : 0;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public Address getAddress() {
        return this.address;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
