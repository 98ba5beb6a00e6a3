package app.location;

/**
 * Receives the address of the point the map stopped on (LocationService.reverseGeocode).
 */
public interface MapSelectionListener {
    /**
     * A null location means no address was found for the point.
     */
    void onLocationChosen(LocationResult location);
}
