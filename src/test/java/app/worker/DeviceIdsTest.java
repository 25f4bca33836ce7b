/*
 * Tests how device identifiers are read. A ServiceTask or a MultiPurposeAdapter binds to a maker's
 * OAID service or queries a maker's content provider. A RequestTask reads a utdid record or a
 * notification-settings bit mask. A RemoteServiceClient is woken once its ServiceConnector gets a
 * vendor binder. Fake binders and a provider in this class answer the calls, Robolectric routes
 * binds to them, and idling the main looper delivers connections. SDK static state is reset before
 * each test, and blocking reads run on one worker thread because ServiceTask throws when called on
 * the main thread.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import com.xiaomi.push.service.f0_2;

import app.network.adapter.MultiPurposeAdapter;
import app.network.adapter.RemoteServiceClient;
import binding.ServiceConnector;
import device.UtdidRecord;
import holder.ResultHolder;
import identifier.IdentifierHelper;
import report.ReportContext;
import utdid.UtdidHelper;
import vivo.IdentifierManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {
    /**
     * Interface descriptor that the fake OAID binder requires at the start of every incoming
     * parcel.
     */
    static final String OPENIDS = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    // Huawei's OAID service in another process: transaction 1 answers with the id
    static final class OpenIdsService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Any other transaction code is reported as not handled.
            if (code != 1) return false;
            // Throws unless the caller wrote this descriptor first, so the client's parcel layout
            // is checked too.
            data.enforceInterface(OPENIDS);
            reply.writeNoException();
            // Reply layout: the no-exception marker, then the id string.
            reply.writeString("oaid-1234");
            return true;
        }
    }

    // a vendor id service read with the caller's package and signature, or failing with error
    static final class VendorService extends Binder {
        /**
         * When non-null, this is written back as the reply's exception instead of an id.
         */
        final RuntimeException error;

        VendorService(RuntimeException error) {
            this.error = error;
            // A null owner makes queryLocalInterface return null, so callers must go through
            // transact and parcels as with a remote binder.
            attachInterface(null, "vendor.IdService");
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // After the descriptor, the caller's package name and signature digest are read in
            // that order and echoed as id:package:digest.
            data.enforceInterface("vendor.IdService");
            if (error != null) {
                // writeException stores the exception in the reply, and the reading side rethrows
                // it.
                reply.writeException(error);
            } else {
                reply.writeNoException();
                reply.writeString("id:" + data.readString() + ":" + data.readString());
            }
            return true;
        }
    }

    // vivo's id provider
    public static final class VivoProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query answers a single row in a value column.
            MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
            cursor.addRow(new Object[] {"vivo-oaid"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single worker keeps calls in order, and shutdownNow after each test interrupts any read
     * still blocked.
     */
    final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void freshSdkState() {
        // These statics cache the provider, manager, observer and ids across calls, so each test
        // starts with none.
        IdentifierHelper.provider = null;
        IdentifierHelper.initialized = false;
        IdentifierManager.instance = null;
        IdentifierManager.oaid = null;
        IdentifierManager.observer = null;
        UtdidHelper.cachedRecord = null;
    }

    @After
    public void stopWorker() {
        worker.shutdownNow();
    }

    // runs the call on a worker, as callers must, while the main looper delivers connections
    Object callOnWorker(Callable<Object> call, boolean deliverConnections) throws Exception {
        Future<Object> result = worker.submit(call);
        // Polls for up to 10 seconds, idling the main looper when asked so that bindService
        // callbacks reach the waiting worker.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!result.isDone() && System.currentTimeMillis() < deadline) {
            if (deliverConnections) shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A zero-wait get throws TimeoutException if the call has not finished, and
        // ExecutionException if it threw.
        return result.get(0, TimeUnit.MILLISECONDS);
    }

    @Test
    public void serviceTaskReadsTheOaidFromHuaweisIdService() throws Exception {
        // The maker chosen here decides which provider ServiceTask creates.
        ShadowBuild.setManufacturer("HUAWEI");
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        // Robolectric answers a bind for this intent with the fake binder under the given
        // component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.huawei.hwid", "OpenIdsService"), new OpenIdsService());

        // With connections delivered, the task reaches the binder and returns its id.
        assertEquals("oaid-1234", callOnWorker(new ServiceTask(0, app), true));
        // bound for this one query only
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void huaweiServiceThatNeverConnectsOrCannotBeBoundGivesNull() throws Exception {
        // The adapter made with 6 reads through the same OAID service.
        MultiPurposeAdapter huawei = new MultiPurposeAdapter(6);
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.huawei.hwid", "OpenIdsService"), new OpenIdsService());

        // bound, but the main looper never delivers the connection: the read gives up
        assertNull(callOnWorker(() -> huawei.getId(app), false));
        // The connection is unbound even though it never arrived.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // From here on bindService for this action fails.
        shadowOf(app).declareActionUnbindable("com.uodis.opendevice.OPENIDS_SERVICE");
        assertNull(callOnWorker(() -> huawei.getId(app), false));
        // The count is still 1 after the failed bind.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        shadowOf(Looper.getMainLooper()).idle(); // the late connection finds no reader
    }

    @Test
    public void vivoIdComesFromItsProviderAndIsWatchedOnce() throws Exception {
        MultiPurposeAdapter vivo = new MultiPurposeAdapter(0);
        // A null context gives null before any lookup.
        assertNull(vivo.getId(null));
        assertNull(vivo.getId(app)); // no vivo provider on the device

        // Drops the manager made by the failed lookup so that the next call builds it again with
        // the provider present.
        IdentifierManager.instance = null;
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.vivo.vms.IdProvider";
        info.packageName = "com.vivo.vms";
        info.name = VivoProvider.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        // Registers the fake so that queries to that authority reach it.
        Robolectric.setupContentProvider(VivoProvider.class, "com.vivo.vms.IdProvider");

        assertEquals("vivo-oaid", vivo.getId(app));
        Object observer = IdentifierManager.observer;
        // Clearing the cached oaid forces a second provider query.
        IdentifierManager.oaid = null;
        assertEquals("vivo-oaid", vivo.getId(app));
        // The content observer is registered on the first read only and reused afterwards.
        assertSame(observer, IdentifierManager.observer);
    }

    @Test
    public void serviceTaskRulesWorkerThreadContextAndOneProviderCreation() throws Exception {
        // The test thread runs the main looper, so calling the task here throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new ServiceTask(0, app).call());
        // On the worker, a null context fails with this message, wrapped by the future.
        assertEquals("Context is null",
                assertThrows(ExecutionException.class, () -> callOnWorker(new ServiceTask(0, null), false))
                        .getCause().getMessage());

        ShadowBuild.setManufacturer("nokia"); // no provider for this maker
        // A maker with no provider yields null.
        assertNull(callOnWorker(new ServiceTask(0, app), false));
        ShadowBuild.setManufacturer("HUAWEI");
        // Creation was already tried once, so switching to a known maker still yields null and the
        // provider stays unset.
        assertNull(callOnWorker(new ServiceTask(0, app), false)); // creation is not retried
        assertNull(IdentifierHelper.provider);
    }

    @Test
    public void utdidComesFromTheRecordOrFallsBackToAllF() throws Exception {
        ReportContext report = new ReportContext();
        // With 0 the task returns the 24-character utdid, and a second call gives the same value.
        String utdid = (String) new RequestTask(app, report, 0).call();
        assertEquals(24, utdid.length());
        assertEquals(utdid, new RequestTask(app, report, 0).call());

        UtdidHelper.cachedRecord = null;
        // A null context, or a record with an empty utdid, falls back to 24 f characters.
        assertEquals("ffffffffffffffffffffffff", new RequestTask((Context) null, report, 0).call());
        UtdidRecord empty = new UtdidRecord();
        empty.utdid = "";
        UtdidHelper.cachedRecord = empty;
        assertEquals("ffffffffffffffffffffffff", new RequestTask(app, report, 0).call());

        UtdidHelper.cachedRecord = null;
        ContextWrapper broken = new ContextWrapper(app) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                throw new IllegalStateException("storage locked");
            }
        };
        // When reading preferences throws, the result is an empty string rather than the fallback.
        assertEquals("", new RequestTask(broken, report, 0).call());
    }

    // a system that answers notification-settings calls
    @Implements(value = f0_2.class, isInAndroidSdk = false)
    public static class SettingsAnswered {
        @Implementation
        protected static boolean B() {
            return true;
        }
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.push.service", shadows = SettingsAnswered.class)
    public void aFailedNotificationSettingsLookupSetsNoSettingBits() {
        // state 2 (notifications enabled) gives bit 1; the lookup itself throws
        assertEquals("1", new RequestTask(app, app.getPackageName(), 3).call());
    }

    RemoteServiceClient boundClient() {
        RemoteServiceClient client = new RemoteServiceClient();
        client.context = app;
        // The connector points back to its client, so a delivered binder updates that client.
        client.connection = new ServiceConnector();
        client.connection.client = client;
        // Flag 1 is Context.BIND_AUTO_CREATE.
        app.bindService(new Intent("vendor.ID_SERVICE").setPackage("com.vendor"), client.connection, 1);
        return client;
    }

    // a caller waiting on the client's lock until the state reaches 2
    Thread waiter(RemoteServiceClient client) throws InterruptedException {
        // The wait sits in a loop, so a notify before state reaches 2 does not release it, and an
        // interrupt ends the thread.
        Thread thread = new Thread(() -> {
            synchronized (client.lock) {
                while (client.state != 2) {
                    try {
                        client.lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        // The caller then returns only once the thread is parked in wait, so no notify from the
        // test can arrive first.
        thread.start();
        while (thread.getState() != Thread.State.WAITING) Thread.sleep(1);
        return thread;
    }

    @Test
    public void connectedVendorServiceGivesTheIdAndWakesTheWaiter() throws Exception {
        // Gives the app a known signing certificate, so the expected SHA-1 can be computed in the
        // test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        RemoteServiceClient client = boundClient();
        Thread waiting = waiter(client);

        // With 16 the binder is handled as a connection: the vendor service is queried and the
        // result stored on the client.
        new TaskRunnable(client.connection, 16, new VendorService(null)).run();

        // The stored id echoes the package name and the SHA-1 hex of the certificate bytes, held
        // in a ResultHolder.
        assertEquals("id:" + app.getPackageName() + ":" + DigestUtils.sha1Hex(new byte[] {1, 2, 3}),
                ((ResultHolder) client.service).value);
        waiting.join(2000);
        assertFalse(waiting.isAlive());
        // The client unbinds once the read is done.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(client.connection));
    }

    @Test
    public void failingVendorServiceLeavesNoIdButStillUnbindsAndWakes() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        RemoteServiceClient client = boundClient();
        Thread waiting = waiter(client);

        // This time the binder replies with a SecurityException.
        new TaskRunnable(client.connection, 16, new VendorService(new SecurityException("denied"))).run();

        // No holder is stored, yet the waiter is still released and the service unbound.
        assertNull(client.service);
        waiting.join(2000);
        assertFalse(waiting.isAlive());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(client.connection));

        // case 15 keeps the binder itself as the service
        RemoteServiceClient other = boundClient();
        IBinder binder = new VendorService(null);
        new TaskRunnable(other.connection, 15, binder).run();
        assertSame(binder, other.service);
        // State 2 is set here too, the value the waiter loop waits for.
        assertEquals(2, other.state);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(other.connection));
    }
}
