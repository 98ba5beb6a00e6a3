/*
 * Holds the verificationToken that Gson reads from a response.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class VerifyForgotPinCodeResponseModel {

    @SerializedName("verificationToken")
    private String verificationToken;

    /**
     * A missing or null token comes back as "", so callers can test isEmpty() rather than null.
     */
    public String getVerificationToken() {
        // never return null
        return verificationToken == null ? "" : verificationToken;
    }

    public void setVerificationToken(String verificationToken) {
        this.verificationToken = verificationToken;
    }
}
