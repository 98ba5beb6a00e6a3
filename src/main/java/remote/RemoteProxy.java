/*
 * Base for Binder client proxies. A subclass takes a parcel from newRequestParcel, which already
 * holds the interface token, writes its arguments and passes it to transactAndRead. That method
 * makes a synchronous call, rethrows any exception the remote side wrote and returns the reply for
 * the caller to read and recycle.
 */
package remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            // The reply never reaches the caller on this path, including when readException
            // rethrows a remote exception, so it is recycled here.
            reply.recycle();
            throw e;
        } finally {
            // Runs on every path, so callers must not use the request parcel after the call.
            data.recycle();
        }
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }
}
