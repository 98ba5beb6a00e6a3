package com.mivetia.consumerapp.engine.data.dataobjects;

import serialization.JsonKey;

import com.mivetia.consumerapp.engine.data.simpleobjects.Statement;

import java.util.List;

/**
 * The account's statements (bills and payments), newest first as the server sends them.
 */
public class StatementHistory extends BaseDataObject {
    @JsonKey("history")
    private List<Statement> history;

    public List<Statement> getHistory() {
        return history;
    }
}
