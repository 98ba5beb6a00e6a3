/*
 * Wraps a checked RemoteException as an unchecked exception and keeps it as the cause.
 */
package app.maps.parcel;

import android.os.RemoteException;

public final class RemoteRuntimeException extends RuntimeException {
    public RemoteRuntimeException(final RemoteException ex) {
        super(ex);
    }
}
