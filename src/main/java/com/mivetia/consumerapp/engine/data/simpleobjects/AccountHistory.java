package com.mivetia.consumerapp.engine.data.simpleobjects;

import json.JsonKey;

import java.util.Date;

public class AccountHistory {

    @JsonKey("amount")
    private Double amount;

    @JsonKey("billCancelled")
    private boolean billCancelled;

    @JsonKey("type")
    private String itemType;

    @JsonKey("date")
    private Date date;

    private transient StatementType statementType;

    /**
     * A missing amount reads as 0, so callers never unbox a null Double.
     */
    public double getAmount() {
        return amount != null ? amount : 0;
    }

    public Date getTimestamp() {
        return date;
    }

    /**
     * Derived on first call from the raw type code and the cancel flag, then kept in the transient
     * field.
     */
    public StatementType getType() {
        if (statementType == null)
            statementType = StatementType.getStatementType(itemType, billCancelled);

        return statementType;
    }
}
