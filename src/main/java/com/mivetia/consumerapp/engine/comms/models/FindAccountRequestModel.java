package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

/**
 *  findAccountRequestModel details that will be used to provide the information
 *  --METHODS 
 *    -- 2 setter methods
 *    -- 2 getter methods
 */

public class FindAccountRequestModel extends BaseRequestModel
{
    /**
     * The account number and postcode are stored exactly as given. Nothing here trims or checks
     * their format, so callers must normalise them first.
     */
    @SerializedName("accountNumber")
    private String accountNumber;
    @SerializedName("postCode")
    private String postCode;

    /**
     * Constructor for find account request model - with no paramaters passed
     */
    public FindAccountRequestModel(){} 
    
    /**
     * Construtor for find account request model - with paramaters
     * @param accountNumber - number of the finding account
     * @param postCode - postcode of the finding account
     */
    public FindAccountRequestModel(String accountNumber, String postCode)
    {
        this.accountNumber = accountNumber;
        this.postCode = postCode;
    }//end of findAccountRequestModel() const fun

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}//end of FindAccountRequestModel
