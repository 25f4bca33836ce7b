/*
 * Tests how tiny data items are stored to a file, read back, batched and uploaded, using
 * RecordingService, an XMPushService that keeps every upload job it is handed instead of sending
 * it. Items are written by TaskRunnable runs with 5, then read back and grouped into jobs by runs
 * with the uploader and 18; ValueUtils.uploadTinyData turns a given list into jobs. Each test
 * starts with ProtoMessage.registered false and TinyDataState.uploadScheduled true, the two static
 * flags that the extraction tests inspect afterwards.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.r_2;
import com.xiaomi.push.service.v1_2;
import com.xiaomi.push.service.w1_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import app.network.adapter.ProtoMessage;
import app.network.adapter.PushContext;
import app.network.adapter.TinyDataItem;
import app.network.adapter.TinyDataState;
import app.network.adapter.ValueUtils;
import batch.PushRequest;

@RunWith(RobolectricTestRunner.class)
public class TinyDataTest {
    /** The push service, recording the upload jobs it is given. */
    public static class RecordingService extends XMPushService {
        final List<v1_2> jobs = new ArrayList<>();

        @Override
        public void a(r_2 job) {
            // Every job is cast to v1_2, so a job of any other type fails the test with a
            // ClassCastException.
            jobs.add((v1_2) job);
        }
    }

    RecordingService service;
    w1_2 uploader;

    @Before
    public void setUp() {
        service = Robolectric.buildService(RecordingService.class).create().get();
        uploader = new w1_2();
        // Wires the recording service into the uploader; the results of each extraction are read
        // back from service.jobs.
        uploader.a = service;
        ProtoMessage.registered = false;
        // uploadScheduled starts out true so that the first test can show that a completed
        // extraction clears it.
        TinyDataState.uploadScheduled = true;
    }

    static TinyDataItem item(String id) {
        TinyDataItem item = new TinyDataItem();
        item.id = id;
        item.appId = "app-1";
        item.packageName = "com.a";
        item.channel = "ch";
        return item;
    }

    void store(TinyDataItem item) {
        new TaskRunnable(item, 5, service).run();
    }

    void extract() {
        new TaskRunnable(uploader, 18, service).run();
    }

    List<Integer> batchSizes() {
        List<Integer> sizes = new ArrayList<>();
        for (v1_2 job : service.jobs) sizes.add(job.items.size());
        return sizes;
    }

    @Test
    public void storedItemsAreReadBackAndUploadedInBatchesOfEight() throws Exception {
        for (int i = 0; i < 4; i++) store(item("id" + i));
        // a record that does not decrypt is skipped, and reading goes on after it
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(service.getFilesDir(), "tiny_data.data"), true))) {
            // A length prefix of 16 followed by 16 bytes forms the record that fails to decrypt;
            // append mode keeps the four records stored before it.
            out.writeInt(16);
            out.write(new byte[16]);
        }
        for (int i = 4; i < 9; i++) store(item("id" + i));
        // Storing leaves a lock file next to the data file.
        assertTrue(new File(service.getFilesDir(), "tiny_data.lock").exists());

        extract();

        // The nine readable items fill one batch of eight and a second of one; the bad record
        // contributes nothing.
        assertEquals(List.of(8, 1), batchSizes());
        v1_2 first = service.jobs.get(0);
        assertEquals("com.a", first.pkg);
        assertEquals("app-1", first.appId);
        TinyDataItem read = (TinyDataItem) first.items.get(0);
        assertEquals("id0", read.id);
        assertEquals("ch", read.channel);
        // Items read back carry an item_size extra on top of the fields that were stored.
        assertNotNull(read.extras.get("item_size"));
        assertEquals("id8", ((TinyDataItem) service.jobs.get(1).items.get(0)).id);
        // After a full extraction, neither the data file nor its copy under tdReadTemp remains.
        assertFalse(new File(service.getFilesDir(), "tiny_data.data").exists());
        assertFalse(new File(service.getFilesDir(), "tdReadTemp/tiny_data.data").exists());
        assertFalse(TinyDataState.uploadScheduled);
        assertFalse(ProtoMessage.registered);
        // The upload time is kept in seconds, so it is compared with the current milliseconds
        // divided by 1000, allowing five seconds of margin.
        long stamp = service.getSharedPreferences("mipush_extra", 0).getLong("last_tiny_data_upload_timestamp", 0);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - stamp) < 5);
    }

    @Test
    public void aBatchClosesAt30KBAndARunningOrEmptyExtractionUploadsNothing() {
        StringBuilder big = new StringBuilder();
        // Each id is 12000 characters plus its index, which keeps the five ids distinct.
        for (int i = 0; i < 12000; i++) big.append('x');
        for (int i = 0; i < 5; i++) store(item(big.toString() + i));

        // With registered already true, extraction uploads nothing and leaves the data file in
        // place, the case the test name calls a running extraction.
        ProtoMessage.registered = true;
        extract();
        assertTrue(service.jobs.isEmpty());
        assertTrue(new File(service.getFilesDir(), "tiny_data.data").exists());

        ProtoMessage.registered = false;
        extract();
        // two items make about 24 KB, the third passes 30720 bytes
        assertEquals(List.of(3, 2), batchSizes());

        // A third extraction finds no data, adds no job and leaves registered false.
        ProtoMessage.registered = false;
        extract();
        assertEquals(2, service.jobs.size());
        assertFalse(ProtoMessage.registered);
    }

    @Test
    public void anItemWithoutAppIdIsUploadedUnderItsOwnPackage() {
        TinyDataItem item = item("id");
        // An empty appId makes the job use the item's own package name.
        item.appId = "";
        ValueUtils.uploadTinyData(service, uploader, new ArrayList<>(List.of(item)));
        assertEquals("com.a", service.jobs.get(0).pkg);
    }

    @Test
    public void queuedItemsStartThePeriodicUploaderOnce() {
        PushRequest request = new PushRequest();
        request.task = new push.PeriodicUploadTask();
        // Both items end up in request.pending, but the future from the first run is kept and the
        // executor queue holds one task, so the second run schedules nothing new.
        new TaskRunnable(request, 13, item("a")).run();
        ScheduledFuture future = request.future;
        new TaskRunnable(request, 13, item("b")).run();

        assertEquals(2, request.pending.size());
        assertNotNull(future);
        assertSame(future, request.future);
        assertEquals(1, request.executor.getQueue().size());
        // Stops the executor so its scheduled task does not outlive the test.
        request.executor.shutdownNow();
    }

    @Test
    public void theTinyDataKeyIsStoredInMipushPreferences() {
        PushContext pushContext = new PushContext();
        pushContext.context = service;
        // The key goes under td_key in the mipush preferences, not mipush_extra, where the upload
        // timestamp is kept.
        new TaskRunnable(pushContext, 19, "key-1").run();
        assertEquals("key-1", service.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("td_key", null));
    }
}
