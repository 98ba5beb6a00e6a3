package app.location;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

/**
 * A geocoded place: its coordinates and the first line of its address.
 */
public class LocationResult {
    private final LatLng latLng;
    private final String address;

    public LocationResult(Address address) {
        this.latLng = address.hasLatitude() && address.hasLongitude()
                ? new LatLng(address.getLatitude(), address.getLongitude()) : null;
        this.address = address.getAddressLine(0);
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getAddress() {
        return address;
    }

    /**
     * A report needs both the coordinates and an address.
     */
    public boolean isComplete() {
        return latLng != null && address != null && !address.trim().isEmpty();
    }
}
