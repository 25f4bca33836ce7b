/*
 * Tests the client-report caching in ConfigManager. A TaskRunnable with 11 adds an event to a
 * cache keyed by event code. With 12 it merges a perf item into a cache keyed by code and
 * category. With 17 it flushes a given cache and records that kind's upload time in shared
 * preferences. A flush happens either at a count threshold or through a task delayed by
 * uploadDelay on the main looper, which the tests inspect and advance through Robolectric's looper
 * shadow.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import app.network.adapter.ClientReportStore;
import app.network.adapter.EventReportCache;
import app.network.adapter.PerfReportCache;
import report.ConfigManager;
import stats.EventItem;
import stats.PerfItem;

@RunWith(RobolectricTestRunner.class)
public class ClientReportTest {
    Context context;
    ConfigManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = new ConfigManager();
        manager.context = context;
        manager.eventCache = new EventReportCache();
        manager.perfCache = new PerfReportCache();
        // A static field, so it is set again before each test. It is the delay after which the
        // scheduled flush runs.
        ConfigManager.uploadDelay = 60000;
    }

    static EventItem event(int code) {
        EventItem item = new EventItem();
        item.code = code;
        return item;
    }

    static PerfItem perf(int code, long count, long sum) {
        PerfItem item = new PerfItem();
        item.code = code;
        item.category = "net";
        item.count = count;
        item.sum = sum;
        return item;
    }

    boolean flushPending() {
        // True while a task is scheduled for a future time on the main looper, meaning a delayed
        // flush is waiting.
        return !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO);
    }

    @Test
    public void eventsAreCachedByCodeAndFlushedAtTen() {
        // Nine events alternate codes 0 and 1: code 0 gets i = 0, 2, 4, 6, 8, five items, and code
        // 1 gets four.
        for (int i = 0; i < 9; i++) new TaskRunnable(manager, 11, event(i % 2)).run();
        assertEquals(5, ((java.util.ArrayList) manager.eventCache.entries.get("0")).size());
        assertEquals(4, ((java.util.ArrayList) manager.eventCache.entries.get("1")).size());
        assertTrue(flushPending());

        // The tenth event reaches the threshold and flushes at once, and the pending delayed flush
        // is gone too.
        new TaskRunnable(manager, 11, event(1)).run();

        assertTrue(manager.eventCache.entries.isEmpty());
        assertFalse(flushPending());
    }

    @Test
    public void perfItemsUnderOneKeyMergeCountAndSumAndADelayedFlushRuns() {
        new TaskRunnable(manager, 12, perf(7, 3, 120)).run();
        new TaskRunnable(manager, 12, perf(7, 1, 40)).run();
        new TaskRunnable(manager, 12, perf(8, 1, 5)).run();

        // Both items with code 7 and category net share the key 7#net, and their counts and sums
        // add: 3 + 1 = 4 and 120 + 40 = 160.
        PerfItem merged = (PerfItem) ((HashMap) manager.perfCache.entries.get("7#net")).values().iterator().next();
        assertEquals(4, merged.count);
        assertEquals(160, merged.sum);
        // The two keys, 7#net and 8#net, make perfCount 2.
        assertEquals(2, manager.perfCount());

        // Advancing the looper by the full upload delay runs the scheduled flush.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertTrue(manager.perfCache.entries.isEmpty());
    }

    @Test
    public void aFlushStoresTheLastUploadTimeForItsKindOnly() {
        manager.eventCache.entries.put("1", new java.util.ArrayList<>(java.util.List.of(event(1))));
        new TaskRunnable(context, 17, manager.eventCache).run();
        // A null cache is accepted without error.
        new TaskRunnable(context, 17, null).run();

        assertTrue(manager.eventCache.entries.isEmpty());
        // the store keeps the context it was first made with
        SharedPreferences prefs = ClientReportStore.getInstance(context).context.getSharedPreferences("sp_client_report_status", 0);
        // The event time is within five seconds of now, while no perf time exists yet.
        assertTrue(Math.abs(System.currentTimeMillis() - prefs.getLong("event_last_upload_time", 0)) < 5000);
        assertFalse(prefs.contains("perf_last_upload_time"));

        new TaskRunnable(context, 17, manager.perfCache).run();
        // Flushing the perf cache writes its own key.
        assertTrue(prefs.contains("perf_last_upload_time"));
    }
}
