package maps.ipc;

import android.os.IInterface;

/**
 * The binder interface that BitmapDescriptorFactoryStub serves and BitmapDescriptorFactoryProxy
 * calls.
 */
public interface BitmapDescriptorFactoryDelegate extends IInterface {
}
