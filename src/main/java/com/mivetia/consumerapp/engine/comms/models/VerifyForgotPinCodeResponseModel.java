package com.mivetia.consumerapp.engine.comms.models;

import M0.JsonKey;

public class VerifyForgotPinCodeResponseModel {

    @JsonKey("verificationToken")
    private String verificationToken;

    /**
     * An absent token comes back as an empty string, so callers cannot tell missing from empty.
     */
    public String getVerificationToken() {
        // never return null
        return verificationToken == null ? "" : verificationToken;
    }

    public void setVerificationToken(String verificationToken) {
        this.verificationToken = verificationToken;
    }
}
