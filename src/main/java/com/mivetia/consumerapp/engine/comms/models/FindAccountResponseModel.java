package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

import com.mivetia.consumerapp.engine.data.simpleobjects.Address;

/**
 * Holds the registration token and address for a found account. Because it extends
 * BaseRequestModel, it also inherits the PLATFORM and CURRENCY constants.
 */
public class FindAccountResponseModel extends BaseRequestModel
{
    @SerializedName("registrationToken")
    private String registrationToken;
    /**
     * The setter and constructor store the Address reference itself, so later changes to that
     * object show through here.
     */
    @SerializedName("address")
    private Address address;

    /* Constructor of the finding account response model with no form of paramaters */
    public FindAccountResponseModel()
    {
    }

    /* Constructor of the finding account response with paramaters */
    public FindAccountResponseModel(String registrationToken, Address address)
    {
        this.registrationToken = registrationToken;
        this.address = address;
    }//end of constructor fun

    public Address getAddress()
    {
        return address;
    }

    public String getRegistrationToken()
    {
        return registrationToken;
    }


    public void setAddress(Address address)
    {
        this.address = address;
    }

    public void setRegistrationToken(String registrationToken)
    {
        this.registrationToken = registrationToken;
    }
}//end of findAccountResponseModel class
