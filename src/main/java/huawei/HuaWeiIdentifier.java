package huawei;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds the binder of a bound service; getBinder waits until the connection delivers it. The int
 * is unused.
 */
public final class HuaWeiIdentifier implements ServiceConnection {
    final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    public HuaWeiIdentifier(int unused) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder getBinder() throws InterruptedException {
        return binders.take();
    }
}
