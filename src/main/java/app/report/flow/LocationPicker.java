package app.report.flow;

import app.location.LocationResult;

/**
 * Receives the result of a search-box geocode (LocationService.geocode).
 */
public interface LocationPicker {
    /**
     * A null location means the lookup ran but found no address.
     */
    void onLocationFound(LocationResult location);

    void onLocationFailed();

    boolean isSearchEnabled();
}
