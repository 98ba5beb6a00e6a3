package com.mivetia.consumerapp.engine.data.dataobjects;

import com.google.gson.annotations.SerializedName;

import com.mivetia.consumerapp.engine.data.simpleobjects.Statement;

import java.util.List;

/**
 * The account's statements (bills and payments), newest first as the server sends them.
 */
public class StatementHistory extends BaseDataObject {
    @SerializedName("history")
    private List<Statement> history;

    public List<Statement> getHistory() {
        return history;
    }
}
