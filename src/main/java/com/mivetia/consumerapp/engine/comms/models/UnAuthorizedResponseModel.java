package com.mivetia.consumerapp.engine.comms.models;

import M0.JsonKey;

/**
 * The keys are capitalised. With no setters, fields that are never filled read null and false.
 */
public class UnAuthorizedResponseModel {

    @JsonKey("Message")
    private String message;

    @JsonKey("Error")
    private boolean error;

    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return error;
    }
}
