/*
 * Turns an IBinder into a BitmapDescriptorFactoryDelegate, using the local object when the binder
 * lives in this process and a proxy otherwise.
 */
package maps.ipc;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BitmapDescriptorFactoryStub extends StubBinder implements BitmapDescriptorFactoryDelegate  {
    public static BitmapDescriptorFactoryDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // The query matches only when a stub attached this exact descriptor in this process.
        IInterface iInterfaceLocal = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        if (iInterfaceLocal instanceof BitmapDescriptorFactoryDelegate) {
            return (BitmapDescriptorFactoryDelegate) iInterfaceLocal;
        } else {
            // Any other binder, for example one from another process, is wrapped in a proxy.
            return new BitmapDescriptorFactoryProxy(binder);
        }
    }

    protected BitmapDescriptorFactoryStub() {
        super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }
}
