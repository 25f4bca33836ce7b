/*
 * Client side of a Binder call that asks a remote service for a device ID string, marshalling the
 * request into parcels and reading the reply back.
 */
package app.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DeviceIdProxy implements DeviceIdInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String readDeviceId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
            this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, so readString runs only on
            // success.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
