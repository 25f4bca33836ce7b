// Stand-in for the Xiaomi push SDK's binder helpers, which no registry serves.
package app.network.adapter;

import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;

public class PushUtils {
    public static Object asInterface(IBinder binder) {
        return binder;
    }

    public static Object readFromBinder(IBinder binder) throws RemoteException {
        return binder.getInterfaceDescriptor();
    }

    // Big-endian.
    public static int bytesToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }
}
