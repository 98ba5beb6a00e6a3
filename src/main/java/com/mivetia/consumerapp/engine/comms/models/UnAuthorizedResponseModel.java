package com.mivetia.consumerapp.engine.comms.models;

import M0.JsonKey;

/**
 * The error body of every 4xx answer. Message and Error are capitalised; errorCode,
 * remainingAttempts and lockoutDuration (minutes) are null when the server has none to give.
 * With no setters, fields that are never filled read null and false.
 */
public class UnAuthorizedResponseModel {

    @JsonKey("Message")
    private String message;

    @JsonKey("Error")
    private boolean error;

    @JsonKey("errorCode")
    private String errorCode;

    @JsonKey("remainingAttempts")
    private Integer remainingAttempts;

    @JsonKey("lockoutDuration")
    private Integer lockoutDuration;

    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Integer getRemainingAttempts() {
        return remainingAttempts;
    }

    public Integer getLockoutDuration() {
        return lockoutDuration;
    }
}
