/*
 * Runs geocoding on the IntentService worker thread, either forward from a place name or in
 * reverse from a LatLng. The outcome goes back through a ResultReceiver carried in the same
 * Intent. Callers build the Intent with one of the static factories, which put the receiver and
 * one query into named extras. onHandleIntent reads those extras back and asks Geocoder for at
 * most one match. It sends code 200 with the address, which may be null, or 500 when the lookup
 * throws.
 */
package com.mivetia.consumerapp.engine.geocode;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class GeocodeIntentService extends IntentService {
    public GeocodeIntentService() {
        super(GeocodeIntentService.class.getSimpleName());
    }

    /**
     * Both factories build on this, so the receiver extra is always stored under the key that
     * onHandleIntent reads.
     */
    private static Intent createBaseIntent(Context context, ResultReceiver receiver) {
        Intent intent = new Intent(context, GeocodeIntentService.class);
        intent.putExtra("RECEIVER", receiver);
        return intent;
    }

    public static Intent createLatLngIntent(Context context, ResultReceiver receiver, LatLng latLng) {
        Intent intent = createBaseIntent(context, receiver);
        intent.putExtra("LATLNG", latLng);
        return intent;
    }

    public static Intent createAddressIntent(Context context, ResultReceiver receiver, String location) {
        Intent intent = createBaseIntent(context, receiver);
        intent.putExtra("ADDRESS", location);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        String locationName = intent.getStringExtra("ADDRESS");
        LatLng latLng = intent.getParcelableExtra("LATLNG");
        ResultReceiver receiver = intent.getParcelableExtra("RECEIVER");

        // Without a receiver nobody could be told the result, so no lookup is made.
        if (receiver == null)
            return;

        List<Address> addressList;
        Address address = null;

        try {
            addressList = null;
            // A name wins when both extras are present. With neither extra, or with no match, the
            // list stays null or empty and a null address is sent with code 200.
            if (locationName != null)
                addressList = geocoder.getFromLocationName(locationName, 1);
            else if (latLng != null)
                addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);

            if (addressList != null && !addressList.isEmpty())
                address = addressList.get(0);
        } catch (Exception ex) {
            Log.e("GGeocodeIntentService", ex.toString());
            receiver.send(500, null);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("result", address);
        receiver.send(200, bundle);
    }
}
