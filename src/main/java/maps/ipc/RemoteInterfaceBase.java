/*
 * Client-side helper for binder calls: obtainRequestParcel starts a parcel with the interface
 * token, and transactAndReply or transactOneWay then sends it.
 */
package maps.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected RemoteInterfaceBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel transactAndReply(int id, Parcel parcel) throws RemoteException {
        // The caller owns the returned reply parcel and must recycle it.
        Parcel result = Parcel.obtain();
        try {
            this.remote.transact(id, parcel, result, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            result.readException();
            return result;
        } catch (RuntimeException exception) {
            // On a runtime failure the reply is recycled here, because the caller never receives
            // it.
            result.recycle();
            throw exception;
        } finally {
            // The request parcel is recycled on every path, so callers must not reuse it.
            parcel.recycle();
        }
    }

    protected final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The stub's enforceInterface checks this token on its side.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected final void transactOneWay(int id, Parcel parcel) throws RemoteException {
        Parcel result = Parcel.obtain();
        try {
            // Flags are 0, so this call still waits for the reply and checks it for exceptions.
            this.remote.transact(id, parcel, result, 0);
            result.readException();
        } finally {
            parcel.recycle();
            result.recycle();
        }
    }
}
