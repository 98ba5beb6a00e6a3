/*
 * Gson-mapped request body naming an account and a document; it does not extend BaseRequestModel.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

public class GetPdfBillRequestModel
{
    /**
     * The JSON key "AccountNumber" is capitalised while "documentId" is not; both must match the
     * server's names exactly.
     */
    @SerializedName("AccountNumber")
    private String accountNumber;
    @SerializedName("documentId")
    private String documentId;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }
}//end of getPdfbillrequestmodel class
