/*
 * Client-side base for a Binder interface: subclasses fill a parcel from obtainWriteParcel, which
 * starts with the interface token, and send it through transactAndRead.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    /**
     * Always recycles data and rethrows any exception that the remote side wrote into reply,
     * recycling reply on runtime failures. The caller owns the returned reply and must recycle it.
     */
    protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException reason) {
            reply.recycle();
            throw reason;
        } finally {
            data.recycle();
        }

        return reply;
    }

    protected final Parcel obtainWriteParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
