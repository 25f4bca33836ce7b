// Stand-in for a vendor ID service client, which no registry serves.
package app.network.adapter;

import android.content.Context;
import android.content.pm.PackageManager;

import org.apache.commons.codec.digest.DigestUtils;

import binding.ServiceConnector;

public class RemoteServiceClient {
    public Object service;
    public ServiceConnector connection;
    public Context context;
    public int state;
    public final Object lock = new Object();

    // SHA-1 hex of the app's signing certificate.
    public static String getAppSignature(RemoteServiceClient client) throws PackageManager.NameNotFoundException {
        Context context = client.context;
        return DigestUtils.sha1Hex(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
    }
}
