// Stand-in for a vendor ID service connection, which no registry serves.
package binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.network.adapter.RemoteServiceClient;

public class ServiceConnector implements ServiceConnection {
    public RemoteServiceClient client;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
