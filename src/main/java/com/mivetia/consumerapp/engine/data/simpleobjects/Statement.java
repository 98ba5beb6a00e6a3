/*
 * Models one statement entry parsed by Gson: its amount, previous and new balances, billing
 * period, document id and read status. Numeric getters return 0 when the JSON left a value out.
 * The StatementType is derived once from the raw item code and the cancellation flag, then cached
 * in a transient field.
 */
package com.mivetia.consumerapp.engine.data.simpleobjects;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Statement {

    @SerializedName("amount")
    private Double amount;

    @SerializedName("billCancelled")
    private boolean billCancelled;

    @SerializedName("itemType")
    private String itemType;

    @SerializedName("date")
    private Date date;

    @SerializedName("description")
    private String description;

    @SerializedName("billingPeriod")
    private DatePeriod billingPeriod;

    @SerializedName("documentId")
    private String documentId;

    @SerializedName("previousBalance")
    private Double previousBalance;

    @SerializedName("newBalance")
    private Double newBalance;

    @SerializedName("billReadStatus")
    private String readStatus;

    /**
     * Transient, so Gson ignores it. It stays null until getStatementType first runs.
     */
    private transient StatementType statementType;

    public double getAmount() {
        return amount != null ? amount : 0;
    }

    public DatePeriod getBillingPeriod() { return billingPeriod; }

    public String getDescription() { return description; }

    public String getDocumentId() { return documentId; }

    /**
     * Uses 0 as a fallback, so a balance missing from the JSON still unboxes to a usable double.
     */
    public double getNewBalance() {
        return newBalance != null ? newBalance : 0;
    }

    public double getPreviousBalance() {
        return previousBalance != null ? previousBalance : 0;
    }

    public StatementType getStatementType() {
        if (statementType == null)
            statementType = StatementType.getStatementType(itemType, billCancelled);

        return statementType;
    }

    public Date getTimestamp() {
        return date;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setDocumentId(String id) { documentId = id; }
}
