/*
 * Gson-mapped log message for a payment, sent with account number, platform and version. Unlike
 * LoginRequestModel it does not extend BaseRequestModel and does not prefill platform, so every
 * field stays null until set.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class PaymentLoggingRequestModel {


    @SerializedName("AccountNumber")
    private String AccountNumber;
    @SerializedName("Message")
    private String Message;
    @SerializedName("Platform")
    private String Platform;
    @SerializedName("Version")
    private String Version;

    public String getAccountNumber() {
        return AccountNumber;
    }

    public String getMessage() {
        return Message;
    }

    public String getPlatform() {
        return Platform;
    }

    public String getVersion() {
        return Version;
    }

    /**
     * Fields are capitalised and the parameters are not, so the plain assignments set the fields
     * without needing this.
     */
    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public void setVersion(String version) {
        Version = version;
    }
}//end of paymentloggingRequestModel class
