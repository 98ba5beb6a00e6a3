/*
 * Holds one account-history entry read from JSON by Gson. A missing amount reads as zero, and the
 * StatementType is worked out from the raw type code and the cancellation flag the first time it
 * is asked for.
 */
package com.mivetia.consumerapp.engine.data.simpleobjects;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AccountHistory {

    @SerializedName("amount")
    private Double amount;

    @SerializedName("billCancelled")
    private boolean billCancelled;

    @SerializedName("type")
    private String itemType;

    @SerializedName("date")
    private Date date;

    /**
     * Transient, so Gson neither reads nor writes it. getType fills it on the first call and
     * returns the cached value after that.
     */
    private transient StatementType statementType;

    public double getAmount() {
        return amount != null ? amount : 0;
    }

    public Date getTimestamp() {
        return date;
    }

    public StatementType getType() {
        if (statementType == null)
            statementType = StatementType.getStatementType(itemType, billCancelled);

        return statementType;
    }
}
