/*
 * Client side of the bitmap descriptor factory interface; it only binds the remote binder to the
 * interface descriptor.
 */
package maps.ipc;

import android.os.IBinder;

public final class BitmapDescriptorFactoryProxy extends RemoteInterfaceBase implements BitmapDescriptorFactoryDelegate {

    BitmapDescriptorFactoryProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }
}
