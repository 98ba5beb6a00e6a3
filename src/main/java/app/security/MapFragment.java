package app.security;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import k0.c_2;
import permissions.PermissionCallback;
import permissions.PermissionService;

public abstract class MapFragment extends BaseFragment implements c_2.a_2 {

    /**
     * Fallback centre, shown at zoom 8 when permission is denied or there is no last known fix.
     */
    private static final LatLng DEFAULT_LOCATION = new LatLng(53.466984, -2.302779);

    private MapView mapView;
    c_2 map;
    private LatLng pendingLocation = null;
    private boolean skipCameraUpdate;

    /**
     * A location requested before the map existed is replayed here, animated and treated as a user
     * move.
     */
    private void onMapReady(c_2 map) {
        this.map = map;
        requestLocationPermission(new MyLocationEnabler(this));
        this.map.f(this);
        if (pendingLocation != null) {
            moveCamera(pendingLocation, false, true);
            pendingLocation = null;
        }
    }

    private void onLocateButtonClick(View view) {
        centerOnLastKnownLocation();
    }

    /**
     * Unlike moveCamera this does not buffer, so map must already be set.
     */
    private void moveToDefaultLocation() {
        k0.a_2 update = k0.b_2.a(DEFAULT_LOCATION, 8.0f);
        map.a(update);
    }

    private void requestLocationPermission(final PermissionCallback callback) {
        PermissionService.getInstance().request(Manifest.permission.ACCESS_FINE_LOCATION, callback);
    }

    /**
     * Each lifecycle hook forwards to mapView only after setupMapView has stored it.
     */
    @Override
    public void E0() {
        super.E0();
        if (mapView != null) {
            mapView.c();
        }
    }

    @Override
    public void P0() {
        super.P0();
        if (mapView != null) {
            mapView.e();
        }
    }

    @Override
    public void U0() {
        super.U0();
        if (mapView != null) {
            mapView.f();
        }
    }

    @Override
    public void V0(Bundle outState) {
        super.V0(outState);
        if (mapView != null) {
            mapView.g(outState);
        }
    }

    @Override
    public void W0() {
        super.W0();
        if (mapView != null) {
            mapView.h();
        }
    }

    @Override
    public void X0() {
        super.X0();
        if (mapView != null) {
            mapView.i();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses must call setupMapView before super.onViewCreated, or this restore step is
        // skipped.
        if (mapView != null) {
            mapView.b(savedInstanceState);
        }
    }

    protected void centerOnLastKnownLocation() {
        requestLocationPermission(new PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                LocationManager locationManager = (LocationManager) u().getSystemService(Context.LOCATION_SERVICE);
                // If there is no LocationManager the camera does not move at all.
                if (locationManager != null) {
                    // The passive provider only returns a cached fix, so null is common and falls
                    // back to the default location.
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
            // Only the latest request is kept, and isProgrammatic and animate are dropped while
            // waiting.
            pendingLocation = latLng;
        } else {
            if (isProgrammatic) {
                // The next o() callback then skips onMapIdle, so camera moves made by code are not
                // reported as user pans.
                skipCameraUpdate = true;
            }
            // Zoom 15 is used for a specific point, against 8 for the default location.
            k0.a_2 update = k0.b_2.a(latLng, 15.0f);
            if (animate) {
                map.a(update);
            } else {
                map.d(update);
            }
        }
    }

    protected void onMapIdle(LatLng location) {

    }

    protected void setupMapView(MapView mapView) {
        this.mapView = mapView;
        mapView.a((c_2 googleMap) -> MapFragment.this.onMapReady(googleMap));
    }

    protected void bindLocateButton(View locateButton) {
        locateButton.setOnClickListener((View view) -> {
            onLocateButtonClick(view);
        });
    }

    @Override
    public void o() {
        if (map != null && !skipCameraUpdate) {
            onMapIdle(map.b().d);
        }
        // Cleared on every callback, so one skip covers exactly one idle event.
        skipCameraUpdate = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.d();
        }
    }

}
