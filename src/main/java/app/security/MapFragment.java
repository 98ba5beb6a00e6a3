/*
 * Hosts a Google Maps MapView for subclasses. setupMapView stores the view and asks for the map
 * asynchronously, and each lifecycle callback is forwarded to the view once it is stored. Camera
 * requests made before the map arrives are buffered and replayed in onMapReady. moveCamera can
 * flag a move as programmatic so that the following onCameraIdle does not reach onMapIdle, the
 * hook subclasses override to react to user pans. Location permission is requested when the map
 * becomes ready, to turn on the my-location layer, and again when the locate button is pressed, to
 * centre on the last fix.
 */
package app.security;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import permissions.PermissionCallback;
import permissions.PermissionService;

public abstract class MapFragment extends BaseFragment implements GoogleMap.OnCameraIdleListener {

    /**
     * Fallback centre, shown at zoom 8 when there is no last known fix or location permission is
     * denied.
     */
    private static final LatLng DEFAULT_LOCATION = new LatLng(53.466984, -2.302779);

    private MapView mapView;
    GoogleMap map;
    /**
     * Holds only the latest target requested before the map loaded; each earlier one is
     * overwritten.
     */
    private LatLng pendingLocation = null;
    private boolean skipCameraUpdate;

    /**
     * map is assigned first because MyLocationEnabler reads it when permission is granted. The
     * buffered target is replayed as a non-programmatic animated move whatever flags the first
     * call used, so its idle is reported to onMapIdle.
     */
    private void onMapReady(GoogleMap map) {
        this.map = map;
        requestLocationPermission(new MyLocationEnabler(this));
        this.map.setOnCameraIdleListener(this);
        if (pendingLocation != null) {
            moveCamera(pendingLocation, false, true);
            pendingLocation = null;
        }
    }

    private void onLocateButtonClick(View view) {
        centerOnLastKnownLocation();
    }

    /**
     * Unlike moveCamera this does not buffer: before the map has loaded, the camera is not moved.
     */
    private void moveToDefaultLocation() {
        if (map != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(DEFAULT_LOCATION, 8.0f);
            map.animateCamera(update);
        }
    }

    private void requestLocationPermission(final PermissionCallback callback) {
        PermissionService.getInstance().request(Manifest.permission.ACCESS_FINE_LOCATION, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mapView.onCreate runs only if the subclass called setupMapView before this point, so
        // subclasses have to set up the view before calling super.onViewCreated.
        super.onViewCreated(view, savedInstanceState);
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }

    protected void centerOnLastKnownLocation() {
        requestLocationPermission(new PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                // If the system returns no LocationManager, nothing moves at all. The passive
                // provider only reports a fix that another client already obtained, and when it
                // has none the default location is used.
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (lastKnownLocation != null) {
                        LatLng latLng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                        moveCamera(latLng, false, true);
                    } else {
                        moveToDefaultLocation();
                    }
                }
            }

            @Override
            public void onDenied(String permission) {
                moveToDefaultLocation();
            }
        });
    }

    protected void moveCamera(LatLng latLng, boolean isProgrammatic, boolean animate) {
        if (map == null) {
            pendingLocation = latLng;
        } else {
            if (isProgrammatic) {
                // The next onCameraIdle() callback then skips onMapIdle, so camera moves made by code are not
                // reported as user pans.
                skipCameraUpdate = true;
            }
            // Animated and instant moves both use zoom 15, closer than the zoom of 8 used for the
            // default location.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 15.0f);
            if (animate) {
                map.animateCamera(update);
            } else {
                map.moveCamera(update);
            }
        }
    }

    protected void onMapIdle(LatLng location) {

    }

    protected void setupMapView(MapView mapView) {
        this.mapView = mapView;
        mapView.getMapAsync((GoogleMap googleMap) -> MapFragment.this.onMapReady(googleMap));
    }

    protected void bindLocateButton(View locateButton) {
        locateButton.setOnClickListener((View view) -> {
            onLocateButtonClick(view);
        });
    }

    @Override
    public void onCameraIdle() {
        // The flag is cleared on every idle, even when map is null, so one programmatic move
        // suppresses exactly one report. A call with isProgrammatic=true sets the flag, the next
        // idle skips onMapIdle and resets it, and the following user pan is reported.
        if (map != null && !skipCameraUpdate) {
            onMapIdle(map.getCameraPosition().target);
        }
        skipCameraUpdate = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

}
