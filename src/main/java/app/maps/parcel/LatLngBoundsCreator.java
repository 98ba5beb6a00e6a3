package app.maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import parcel.ParcelReader;

public final class LatLngBoundsCreator implements Parcelable.Creator {
    public final Object createFromParcel(final Parcel parcel) {
        // Tagged fields are read in any order until the object's end offset.
        final int end = ParcelReader.readObjectEnd(parcel);
        LatLng southwest = null;
        LatLng latLng = null;
        while (parcel.dataPosition() < end) {
            final int header = ParcelReader.readHeader(parcel);
            final int fieldId = ParcelReader.getFieldId(header);
            // Id 2 is southwest and id 3 the other corner; other ids are skipped. A missing corner
            // is passed on as null.
            if (fieldId == 2) {
                southwest = ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
            } else if (fieldId != 3) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                latLng = ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new LatLngBounds(southwest, latLng);
    }

    public final Object[] newArray(final int size) {
        return new LatLngBounds[size];
    }
}
