/*
 * Drives parts of the push plumbing under Robolectric: a connection shutdown task handed to a
 * recording service, the active-network callable, the activity reporter's resume-to-pause upload,
 * the traffic-record flush and old-file cleanup run by PushTask, and TimedFutureTask's start time.
 * Several of these read static state, namely the app context, the current config handle, the
 * settings store map and the traffic database helper. The tests set that state directly and
 * tearDown resets it, so one test cannot leak into the next. Uploads are observed through the log
 * lines Robolectric captures under the EventUploader tag.
 */
package app.network.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.xiaomi.push.service.XMPushService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import push.task.CookieAndFileTask;
import pushconfig.SettingsEntry;
import pushconfig.SettingsHandle;
import pushconfig.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class PushPlumbingTest {
    @After
    public void tearDown() {
        // Each reset undoes a static assignment made in a test below; the pending traffic list is
        // left alone, and the flush test expects it to be drained.
        AppUtils.appContext = null;
        PushConfigManager.getInstance().current = null;
        SettingsStore.stores.remove(41);
        TrafficStats.dbHelper = null;
    }

    /**
     * Overrides disconnect to keep its arguments instead of closing anything, so the shutdown test
     * can read back what reached it.
     */
    static class RecordingService extends XMPushService {
        int reason;
        Exception cause;

        @Override
        public void disconnect(int reason, Exception cause) {
            this.reason = reason;
            this.cause = cause;
        }
    }

    @Test
    public void shutdownTaskDisconnectsWithItsReason() {
        PacketSender sender = new PacketSender();
        RecordingService service = new RecordingService();
        sender.pushService = service;
        IOException cause = new IOException("ping timeout");
        ConnectionShutdownTask task = new ConnectionShutdownTask(sender, 3, cause);

        // The assertions expect this call to have reached disconnect with the reason and cause
        // given to the task's constructor, with the same exception instance rather than a copy.
        service.a(task);

        assertEquals(3, service.reason);
        assertSame(cause, service.cause);
        // The expected description joins the reason and the cause's toString with a comma.
        assertEquals("shutdown the connection. 3, java.io.IOException: ping timeout", task.a());
    }

    @Test
    public void activeNetworkCallableAnswersTheActiveNetworkOrNull() {
        Context context = RuntimeEnvironment.getApplication();
        // With no app context set, the callable answers null instead of reaching a system service.
        assertNull(new ActiveNetworkCallable().call());
        AppUtils.appContext = context;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once the shadow connectivity manager reports an active Wi-Fi network, the callable
        // answers a wrapper of that type; clearing the active network brings back null.
        NetworkInfoWrapper wifi = (NetworkInfoWrapper) new ActiveNetworkCallable().call();
        assertEquals(ConnectivityManager.TYPE_WIFI, wifi.getType());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(new ActiveNetworkCallable().call());
    }

    static List<ShadowLog.LogItem> uploads() {
        // Robolectric keeps log lines per tag, so this list grows with each upload made during the
        // test.
        return ShadowLog.getLogsForTag("EventUploader");
    }

    @Test
    public void activityReporterHandsOnTheResumeToPauseSpanOnce() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsHandle handle = new SettingsHandle();
        // The reporter looks its endpoint up through the current handle's id, so 41 here must
        // match the key put into SettingsStore.stores below.
        handle.id = 41;
        SettingsStore store = new SettingsStore();
        SettingsEntry entry = new SettingsEntry();
        entry.endpoint = "https://stats.invalid/report";
        store.entry = entry;
        SettingsStore.stores.put(41, store);
        PushConfigManager.getInstance().current = handle;
        ActivityReporter reporter = new ActivityReporter();
        reporter.context = context;
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String name = activity.getLocalClassName();

        // A pause with no resume before it has no span to report, so nothing is uploaded.
        reporter.onActivityPaused(activity);
        assertTrue(uploads().isEmpty());
        reporter.onActivityResumed(activity);
        reporter.onActivityPaused(activity);
        // This second pause follows no new resume, so it must not produce a second upload.
        reporter.onActivityPaused(activity);

        assertEquals(1, uploads().size());
        String message = uploads().get(0).msg;
        // Expected line: the endpoint, a space, the package name, a bar, the activity's local
        // class name, a colon, then the resume and pause times as comma-separated seconds, which
        // are checked against wall-clock seconds.
        String prefix = "https://stats.invalid/report " + context.getPackageName() + "|" + name + ":";
        assertTrue(message, message.startsWith(prefix));
        String[] times = message.substring(prefix.length()).split(",");
        long resumed = Long.parseLong(times[0]), paused = Long.parseLong(times[1]);
        assertTrue(resumed <= paused && paused <= System.currentTimeMillis() / 1000);

        // Without a current config handle the span is not uploaded, and the stored resume time is
        // expected to be cleared to an empty string.
        PushConfigManager.getInstance().current = null;
        reporter.onActivityResumed(activity);
        reporter.onActivityPaused(activity);
        assertEquals(1, uploads().size());
        assertEquals("", reporter.resumeTime);
    }

    @Test
    public void pushTaskFlushesTrafficRecordsOrRunsItsFileTask() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TrafficRecord record = new TrafficRecord();
        record.packageName = "com.example";
        record.messageTs = 1234L;
        record.networkType = 1;
        record.bytes = 512L;
        record.rcv = 1;
        record.imsi = "imsi";
        TrafficStats.pending.add(record);

        // Built with 1 and a context, the task writes the queued records into the traffic table of
        // the helper's database and empties the queue.
        new PushTask(1, context).run();

        assertTrue(TrafficStats.pending.isEmpty());
        try (Cursor rows = TrafficStats.dbHelper.getReadableDatabase().rawQuery(
                "SELECT package_name, message_ts, network_type, bytes, rcv, imsi FROM traffic", null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("com.example", rows.getString(0));
            assertEquals(1234L, rows.getLong(1));
            assertEquals(1, rows.getInt(2));
            assertEquals(512L, rows.getLong(3));
            assertEquals(1, rows.getInt(4));
            assertEquals("imsi", rows.getString(5));
        }

        File dir = new File(context.getCacheDir(), "push");
        dir.mkdirs();
        File old = new File(dir, "old.txt");
        File fresh = new File(dir, "fresh.txt");
        old.createNewFile();
        fresh.createNewFile();
        // The old file is back-dated two days while the fresh one keeps the current time, so the
        // cleanup run below must delete only the first.
        old.setLastModified(System.currentTimeMillis() - 2 * 86_400_000L);
        new PushTask(0, new CookieAndFileTask(dir.getPath(), 1)).run();
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void timedFutureTaskRecordsWhenItStartsRunning() throws Exception {
        TimedFutureTask task = new TimedFutureTask(() -> SystemClock.elapsedRealtime());
        long queued = SystemClock.elapsedRealtime();
        // Advancing the main looper's clock by five seconds moves elapsedRealtime too, so a time
        // taken at run differs from one taken at construction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        task.run();

        // Both the recorded start time and the callable's own reading equal the clock after the
        // advance, so startTime is taken when run is called, not when the task is built.
        assertEquals(queued + 5_000, task.startTime);
        assertEquals(queued + 5_000, (long) (Long) task.get());
    }
}
