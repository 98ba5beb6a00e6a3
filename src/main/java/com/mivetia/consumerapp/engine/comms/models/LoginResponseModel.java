/*
 * Gson-mapped login result holding a session token, a certificate string and a weak-PIN flag.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponseModel extends BaseRequestModel {

    @SerializedName("certificateString")
    private String certificateString;
    
    @SerializedName("sessionToken")
    private String sessionToken;

    /**
     * Boxed Boolean under the key "isWeakPIN", so it is null when the key is absent. Unboxing
     * getWeakPin() directly, as in if (getWeakPin()), then throws a NullPointerException.
     */
    @SerializedName("isWeakPIN")
    private Boolean isWeakPin;

    public String getCertificateString() {
         return certificateString;
     }

    public String getSessionToken() {
         return sessionToken;
     }

    public Boolean getWeakPin() {
         return isWeakPin;
     }

    public void setCertificateString(String certificateString) {
         this.certificateString = certificateString;
     }

    public void setSessionToken(String sessionToken) {
         this.sessionToken = sessionToken;
     }

    public void setWeakPin(Boolean weakPin) {
        isWeakPin = weakPin;
     }
}//end of LoginResponseModel Class
