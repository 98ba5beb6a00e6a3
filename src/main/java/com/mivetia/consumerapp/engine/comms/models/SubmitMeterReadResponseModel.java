/*
 * Holds the success, billNow and confirmationShow values that Gson fills from a meter-reading
 * response, and can travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the three fields in the same order.
 */
package com.mivetia.consumerapp.engine.comms.models;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitMeterReadResponseModel implements Parcelable {

    @SerializedName("success")
    private String success;

    @SerializedName("billNow")
    private boolean billNow;

    @SerializedName("confirmationShow")
    private String confirmationShow;



    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value onto the wrong field.
     */
    protected SubmitMeterReadResponseModel(Parcel in) {
        success = in.readString();
        billNow = in.readByte() != 0;
        confirmationShow = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<SubmitMeterReadResponseModel> CREATOR = new Creator<SubmitMeterReadResponseModel>() {
        @Override
        public SubmitMeterReadResponseModel createFromParcel(Parcel in) {
            return new SubmitMeterReadResponseModel(in);
        }

        @Override
        public SubmitMeterReadResponseModel[] newArray(int size) {
            return new SubmitMeterReadResponseModel[size];
        }
    };


    public boolean getBillNow() {
        return billNow;
    }

    public String getConfirmationShow() {
        return confirmationShow;
    }

    public String getSuccess() {
        return success;
    }

    public void setBillNow(boolean billNow) {
        this.billNow = billNow;
    }

    public void setConfirmationShow(String confirmationShow) {
        this.confirmationShow = confirmationShow;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(success);
        // The boolean travels as one byte, 1 for true and 0 for false, which the Parcel
        // constructor turns back with != 0.
        dest.writeByte((byte) (billNow ? 1 : 0));
        dest.writeString(confirmationShow);
    }
}
