package huawei;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds the binder of a bound service; getBinder waits until the connection delivers it, at most
 * 3 s, so a service that never connects fails the read instead of blocking forever. The int is
 * unused.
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

    public IBinder getBinder() throws InterruptedException, TimeoutException {
        IBinder binder = binders.poll(3, TimeUnit.SECONDS);
        if (binder == null) throw new TimeoutException("service did not connect");
        return binder;
    }
}
