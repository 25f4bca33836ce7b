/*
 * Binder interface with a single remote call that returns a device id string and may throw
 * RemoteException.
 */
package app.deviceid;

import android.os.IInterface;
import android.os.RemoteException;

// Samsung's device-id service interface (com.samsung.android.deviceidservice.IDeviceIdService).
public interface DeviceIdInterface extends IInterface {
    String readDeviceId() throws RemoteException;
}
