/*
 * Runs one of three background jobs chosen by type: fetching an identifier through a lazily
 * created provider, reading the active network info, or flushing and possibly closing a shared
 * connection. Each branch casts arg to the type it needs, so type and arg must be paired when the
 * task is constructed.
 */
package app.worker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import connection.ConnectionManager;
import identifier.IdentifierHelper;
import idprovider.IdProvider;
import support.IdProviderFactory;

public final class ServiceTask implements Callable {
    public final int type;
    public final Object arg;

    public ServiceTask(int type, Object arg) {
        this.type = type;
        this.arg = arg;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.type) {
            case 0:
                Context context = (Context) this.arg;
                String str = null;
                synchronized (IdentifierHelper.class) {
                    // A null context and a call from the main looper's thread are both rejected
                    // before any provider work starts.
                    if (context == null) {
                        throw new RuntimeException("Context is null");
                    }
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        throw new IllegalStateException("Cannot be called from the main thread");
                    }
                    // The provider is created only once; initialized stays true even if the
                    // factory returned null, so later calls skip creation and return null.
                    if (IdentifierHelper.provider == null && !IdentifierHelper.initialized) {
                        synchronized (IdentifierHelper.class) {
                            if (IdentifierHelper.provider == null && !IdentifierHelper.initialized) {
                                IdentifierHelper.provider = IdProviderFactory.create();
                                IdentifierHelper.initialized = true;
                            }
                        }
                    }
                    IdProvider idProvider = IdentifierHelper.provider;
                    if (idProvider != null) {
                        try {
                            // A failing provider yields a null ID instead of an exception.
                            str = idProvider.getId(context);
                        } catch (Exception unused) {
                        }
                    }
                }
                return str;
            case 1:
                // Uses the application context to get the system service; the result is null when
                // no network is active.
                return ((ConnectivityManager) ((Context) this.arg).getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            default:
                // Holding the manager's lock keeps the flush, the idle check and the close from
                // interleaving with other users of the same manager; closing also resets
                // retryCount to zero.
                synchronized (((ConnectionManager) this.arg)) {
                    ConnectionManager manager = (ConnectionManager) this.arg;
                    if (manager.connection != null) {
                        manager.flush();
                        if (manager.isIdle()) {
                            manager.close();
                            manager.retryCount = 0;
                        }
                    }
                }
                return null;
        }
    }
}
