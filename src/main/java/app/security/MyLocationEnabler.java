/*
 * Permission callback that, once location access is granted, shows the device location on the
 * given MapFragment's map while keeping the map's built-in locate button hidden.
 */
package app.security;

import android.annotation.SuppressLint;

import permissions.PermissionCallback;

class MyLocationEnabler implements PermissionCallback {

    final MapFragment mapFragment;

    MyLocationEnabler(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onGranted(String permission) {
        mapFragment.map.getUiSettings().setMyLocationButtonEnabled(false);
        mapFragment.map.setMyLocationEnabled(true);
    }

    @Override
    public void onDenied(String permission) {

    }
}
