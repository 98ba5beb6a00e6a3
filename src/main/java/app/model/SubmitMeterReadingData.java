/*
 * Holds one meter reading submission in final fields and passes it between screens as a
 * Parcelable. The short constructor leaves validationResult null and corsLimitExceeded false; the
 * long one sets every field. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order. The null date and the null validation result are each encoded with a marker
 * value.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadValidationResponseModel;

import java.util.Date;

/**
 * What SubmitMeterReadingActivity hands to SubmitMeterReadingDialogFragment: the reading, the
 * meter, the validation result (null on the local invalid-date path) and the screen flags.
 */
public class SubmitMeterReadingData implements Parcelable {

    private final String accountNumber;
    private final String meterReading;
    private final Date readDate;
    private final String meterSerial;
    private final String previousReading;
    private final boolean directDebit;
    private final boolean invalidDate;
    /**
     * Only its status, error code and error text are parceled, so a copy rebuilt from a Parcel
     * carries just those three values.
     */
    private final SubmitMeterReadValidationResponseModel validationResult;
    private final String readingType;
    private final boolean corsLimitExceeded;

    public SubmitMeterReadingData(String accountNumber, String meterReading, Date readDate, String meterSerial,
                                  String previousReading, boolean directDebit, boolean invalidDate, String readingType) {
        // Delegates with a null validation result and corsLimitExceeded false.
        this(accountNumber, meterReading, readDate, meterSerial, previousReading, directDebit, invalidDate, null, readingType, false);
    }

    public SubmitMeterReadingData(String accountNumber, String meterReading, Date readDate, String meterSerial,
                                  String previousReading, boolean directDebit, boolean invalidDate,
                                  SubmitMeterReadValidationResponseModel validationResult, String readingType,
                                  boolean corsLimitExceeded) {
        this.accountNumber = accountNumber;
        this.meterReading = meterReading;
        this.readDate = readDate;
        this.meterSerial = meterSerial;
        this.previousReading = previousReading;
        this.directDebit = directDebit;
        this.invalidDate = invalidDate;
        this.validationResult = validationResult;
        this.readingType = readingType;
        this.corsLimitExceeded = corsLimitExceeded;
    }

    protected SubmitMeterReadingData(Parcel in) {
        accountNumber = in.readString();
        meterReading = in.readString();
        long date = in.readLong();
        // Long.MIN_VALUE stands for a null date, so a real date at exactly that millisecond would
        // read back as null.
        readDate = date == Long.MIN_VALUE ? null : new Date(date);
        meterSerial = in.readString();
        previousReading = in.readString();
        directDebit = in.readByte() != 0;
        invalidDate = in.readByte() != 0;
        // A presence byte: a non-zero byte means three strings follow, and 0 means none follow,
        // matching writeToParcel.
        if (in.readByte() != 0) {
            validationResult = new SubmitMeterReadValidationResponseModel();
            validationResult.setStatus(in.readString());
            validationResult.setErrorCode(in.readString());
            validationResult.setErrorText(in.readString());
        } else {
            validationResult = null;
        }
        readingType = in.readString();
        corsLimitExceeded = in.readByte() != 0;
    }

    public static final Creator<SubmitMeterReadingData> CREATOR = new Creator<SubmitMeterReadingData>() {
        @Override
        public SubmitMeterReadingData createFromParcel(Parcel in) {
            return new SubmitMeterReadingData(in);
        }

        @Override
        public SubmitMeterReadingData[] newArray(int size) {
            return new SubmitMeterReadingData[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getMeterReading() {
        return meterReading;
    }

    public Date getReadDate() {
        return readDate;
    }

    public String getMeterSerial() {
        return meterSerial;
    }

    /**
     * The previous reading; it goes into the submit request's previousreading.
     */
    public String getPreviousReading() {
        return previousReading;
    }

    /**
     * The account pays by direct debit; the thanks screen then leaves out its tell-us item.
     */
    public boolean isDirectDebit() {
        return directDebit;
    }

    public boolean isInvalidDate() {
        return invalidDate;
    }

    public SubmitMeterReadValidationResponseModel getValidationResult() {
        return validationResult;
    }

    /**
     * The last reading's type; it goes into the submit request's readingType.
     */
    public String getReadingType() {
        return readingType;
    }

    public boolean isCorsLimitExceeded() {
        return corsLimitExceeded;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(meterReading);
        // Each value written here must match the Parcel constructor's read order; if the order
        // differs, every later field is read wrongly.
        dest.writeLong(readDate == null ? Long.MIN_VALUE : readDate.getTime());
        dest.writeString(meterSerial);
        dest.writeString(previousReading);
        // Each boolean takes one byte, 1 for true and 0 for false; reading treats any non-zero
        // byte as true.
        dest.writeByte((byte) (directDebit ? 1 : 0));
        dest.writeByte((byte) (invalidDate ? 1 : 0));
        // The flag is written even for a null result, so the reader knows whether the three
        // strings follow.
        dest.writeByte((byte) (validationResult != null ? 1 : 0));
        if (validationResult != null) {
            dest.writeString(validationResult.getStatus());
            dest.writeString(validationResult.getErrorCode());
            dest.writeString(validationResult.getErrorText());
        }
        dest.writeString(readingType);
        dest.writeByte((byte) (corsLimitExceeded ? 1 : 0));
    }
}
