package com.mivetia.consumerapp.engine.comms.models;

import json.JsonKey;

/**
 * Does not extend BaseRequestModel. The two keys use different casing (AccountNumber, documentId),
 * and both must be kept exactly as written.
 */
public class GetPdfBillRequestModel
{
    @JsonKey("AccountNumber")
    private String accountNumber;
    @JsonKey("documentId")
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
