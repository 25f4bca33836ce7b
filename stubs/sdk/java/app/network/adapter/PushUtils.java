// Stand-in for the Xiaomi push SDK's binder and app-info helpers, which no registry serves.
package app.network.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.app.NotificationManagerCompat;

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

    public static Context appContext;

    // 2 = notifications enabled, 3 = disabled, 1 = unknown (another package's state is not readable)
    public static int getNotificationState(Context context, String pkg, boolean useCache) {
        if (!pkg.equals(context.getPackageName())) return 1;
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 2 : 3;
    }

    public static String getVersionName(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        return info == null ? 0 : info.versionCode;
    }

    static PackageInfo packageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    // Reads the vendor id for the package and signature from the bound service.
    public static Object readFromService(IBinder binder, String pkg, String signature) throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(binder.getInterfaceDescriptor());
            data.writeString(pkg);
            data.writeString(signature);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
