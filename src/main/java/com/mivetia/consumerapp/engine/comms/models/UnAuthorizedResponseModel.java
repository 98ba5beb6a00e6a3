package com.mivetia.consumerapp.engine.comms.models;

import M0.JsonKey;

/**
 * The error body of every 4xx answer. Message and Error are capitalised; errorCode,
 * remainingAttempts and lockoutDuration (minutes) are null when the server has none to give, and
 * the follow-up flags false.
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

    @JsonKey("canAddAccount")
    private boolean canAddAccount;

    @JsonKey("isActionRequired")
    private boolean actionRequired;

    @JsonKey("isHelpRequired")
    private boolean helpRequired;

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

    public boolean canAddAccount() {
        return canAddAccount;
    }

    public boolean isActionRequired() {
        return actionRequired;
    }

    public boolean isHelpRequired() {
        return helpRequired;
    }
}
