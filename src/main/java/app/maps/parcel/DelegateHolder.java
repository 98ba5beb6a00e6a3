/*
 * Holds one process-wide BitmapDescriptorFactoryDelegate that is set through initDelegate; once it
 * is set, later calls are ignored.
 */
package app.maps.parcel;

import com.google.android.gms.common.internal.Preconditions;

import maps.ipc.BitmapDescriptorFactoryDelegate;

public final class DelegateHolder {
    private static BitmapDescriptorFactoryDelegate delegate;

    // Only the first delegate passed in is kept.
    public static void initDelegate(final BitmapDescriptorFactoryDelegate delegate) {
        if (DelegateHolder.delegate != null) {
            return;
        }
        // A null argument throws from checkNotNull and leaves the field unset, so a later call can
        // still set it.
        DelegateHolder.delegate = Preconditions.checkNotNull(delegate, "delegate must not be null");
    }
}
