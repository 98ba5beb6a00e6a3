/*
 * Decodes a LatLngBounds from a safe-parcel Parcel by reading its two corner LatLngs by field id
 * and passing them to the LatLngBounds constructor.
 */
package app.maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LatLngBoundsCreator implements Parcelable.Creator {
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        LatLng southwest = null;
        LatLng northeast = null;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            final int fieldId = SafeParcelReader.getFieldId(header);
            // Id 2 is the southwest corner and id 3 is the northeast corner. Each is decoded as a
            // nested object with LatLng.CREATOR, and a corner that is absent stays null.
            if (fieldId == 2) {
                southwest = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
            } else if (fieldId != 3) {
                // Any id other than 2 or 3 is skipped by its length, so the else branch below is
                // reached only for id 3.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                northeast = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LatLngBounds(southwest, northeast);
    }

    public final Object[] newArray(final int size) {
        return new LatLngBounds[size];
    }
}
