/*
 * Turns a raw IBinder into a DeviceIdInterface: a same-process object is returned directly, and a
 * remote one is wrapped in a DeviceIdProxy that forwards calls.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceIdStub extends Binder implements DeviceIdInterface {
    public static DeviceIdInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
        // No matching local object means the binder lives in another process, so calls must go
        // through the proxy.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof DeviceIdInterface)) {
            DeviceIdProxy deviceIdProxy = new DeviceIdProxy();
            deviceIdProxy.remote = iBinder;
            return deviceIdProxy;
        }
        return (DeviceIdInterface) queryLocalInterface;
    }
}
