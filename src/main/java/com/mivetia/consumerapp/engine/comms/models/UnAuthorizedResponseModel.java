package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

/**
 * The error body of every 4xx answer. Message and Error are capitalised; errorCode,
 * remainingAttempts and lockoutDuration (minutes) are null when the server has none to give, and
 * the follow-up flags false.
 * With no setters, fields that are never filled read null and false.
 */
public class UnAuthorizedResponseModel {

    @SerializedName("Message")
    private String message;

    @SerializedName("Error")
    private boolean error;

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("remainingAttempts")
    private Integer remainingAttempts;

    @SerializedName("lockoutDuration")
    private Integer lockoutDuration;

    @SerializedName("canAddAccount")
    private boolean canAddAccount;

    @SerializedName("isActionRequired")
    private boolean actionRequired;

    @SerializedName("isHelpRequired")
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
