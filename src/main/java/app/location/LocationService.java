package app.location;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import app.report.flow.LocationPicker;

import com.google.android.gms.maps.model.LatLng;
import com.mivetia.consumerapp.engine.geocode.GeocodeIntentService;

/**
 * Geocodes through GeocodeIntentService. Its answer comes back through a ResultReceiver on the main
 * thread: 200 with the "result" Address (null when nothing was found), 500 when the lookup failed.
 */
public class LocationService {
    private static LocationService instance;

    public static LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    public void geocode(Context context, String location, LocationPicker picker) {
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 200) {
                    picker.onLocationFound(toResult(resultData));
                } else {
                    picker.onLocationFailed();
                }
            }
        };
        context.startService(GeocodeIntentService.createAddressIntent(context, receiver, location));
    }

    /**
     * A failed lookup is not reported; the listener hears only about found (or empty) results.
     */
    public void reverseGeocode(Context context, LatLng latLng, MapSelectionListener listener) {
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 200) {
                    listener.onLocationChosen(toResult(resultData));
                }
            }
        };
        context.startService(GeocodeIntentService.createLatLngIntent(context, receiver, latLng));
    }

    private static LocationResult toResult(Bundle resultData) {
        Address address = resultData.getParcelable("result");
        return address == null ? null : new LocationResult(address);
    }
}
