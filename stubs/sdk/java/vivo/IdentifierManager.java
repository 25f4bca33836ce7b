// Stand-in for the vivo OAID client, which no registry serves.
package vivo;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

public class IdentifierManager {
    public static boolean supported;
    public static String oaid;
    public static ContentObserver observer;
    public static Context appContext;
    public static IdentifierManager instance;

    // Supported when vivo's id provider is installed.
    public static synchronized IdentifierManager getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            supported = appContext.getPackageManager().resolveContentProvider("com.vivo.vms.IdProvider", 0) != null;
            instance = new IdentifierManager();
        }
        return instance;
    }

    // Reads the OAID (type 0) from the provider into oaid.
    public static void query(int type) {
        try (Cursor cursor = appContext.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) oaid = cursor.getString(0);
        } catch (Exception ignored) {
        }
    }
}
