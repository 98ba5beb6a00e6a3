/*
 * Rebuilds a CameraPosition from a safe-parcel encoded Parcel by walking tagged fields until the
 * object's end offset, then building the object from whatever was read. Any field missing from the
 * parcel keeps its default: zero for zoom, tilt and bearing, and null for the target.
 */
package app.maps.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CameraPositionCreator implements Parcelable.Creator {
    public final Object createFromParcel(final Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's data ends,
        // so the loop below stops there and never reads into following data.
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        float bearing = 0.0f;
        float tilt = 0.0f;
        float zoom = 0.0f;
        LatLng latLng = null;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            // Fields are matched by the id bits of each header, so they may arrive in any order,
            // and a repeated id overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    // Unknown ids are skipped using their encoded length, so parcels that carry
                    // extra fields still decode.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 2: {
                    latLng = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    continue;
                }
                case 3: {
                    zoom = SafeParcelReader.readFloat(parcel, header);
                    continue;
                }
                case 4: {
                    tilt = SafeParcelReader.readFloat(parcel, header);
                    continue;
                }
                case 5: {
                    bearing = SafeParcelReader.readFloat(parcel, header);
                    continue;
                }
            }
        }
        // Throws if reading did not stop exactly at end, which rejects a malformed or overrunning
        // object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CameraPosition(latLng, zoom, tilt, bearing);
    }

    public final Object[] newArray(final int size) {
        return new CameraPosition[size];
    }
}
