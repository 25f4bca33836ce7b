/*
 * Exercises PushStatsUtils's disconnect bookkeeping and its file helpers. Disconnects go into a
 * SharedPreferences file as semicolon-joined lists with one slot per disconnect. recordDayStart
 * both marks a reconnect and decides when to upload and clear those lists: after a day has passed,
 * or once ten disconnects are held. The file tests cover writing, reading, copying, gzip, a
 * one-mebibyte size limit, zipping files and directories, and moving a directory's files while
 * lock files are present.
 */
package app.network.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.push.service.XMPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PushStatsUtilsTest {
    /**
     * Milliseconds in one day, used to step past the upload window.
     */
    static final long DAY = 86_400_000L;
    /**
     * A fixed epoch-millisecond base, so every recorded time in these tests is exact and
     * comparable.
     */
    static final long T = 1_700_000_000_000L;

    @Test
    public void recordsDisconnectsPairedWithReconnectsAndUploadsThemAfterADay() {
        XMPushService service = Robolectric.setupService(XMPushService.class);
        SharedPreferences prefs = service.getSharedPreferences("sp_disconnect_stats", 0);

        // Disconnects are recorded only after a day start exists, and this first call sets it to
        // T.
        PushStatsUtils.recordDayStart(service, T);
        PushStatsUtils.recordDisconnect(service, "h1", true, T + 60_000, 3, 30_000, 1, "wd", 0);
        // A reconnect 3.5 s after the first disconnect pairs it, which is why connected_time holds
        // one value while the other lists hold two.
        PushStatsUtils.recordDayStart(service, T + 63_500);
        // This second disconnect has no reconnect after it, so it stays open until the next day
        // start.
        PushStatsUtils.recordDisconnect(service, "h2", false, T + 200_000, 4, 30_000, 0, null, 1);

        assertEquals("h1;h2", prefs.getString("host", null));
        assertEquals("1;0", prefs.getString("network_state", null));
        assertEquals("3;4", prefs.getString("reason", null));
        assertEquals("30000;30000", prefs.getString("ping_interval", null));
        assertEquals("1;0", prefs.getString("network_type", null));
        // A null digest is stored as the text "null", so the list keeps one slot per disconnect.
        assertEquals("wd;null", prefs.getString("wifi_digest", null));
        assertEquals("0;1", prefs.getString("connected_network_type", null));
        assertEquals((T + 60_000) + ";" + (T + 200_000), prefs.getString("disconnect_time", null));
        assertEquals(String.valueOf(T + 63_500), prefs.getString("connected_time", null));
        assertEquals("35;35", prefs.getString("android_vc", null));
        assertEquals("0;0", prefs.getString("xmsf_vc", null));
        assertEquals(2, prefs.getInt("discnt_count", 0));

        // A day later the open disconnect is paired, then the lists are read, uploaded and cleared.
        PushStatsUtils.recordDayStart(service, T + DAY);
        // Uploaded keys are removed rather than emptied, so they read back as null.
        assertNull(prefs.getString("host", null));
        assertNull(prefs.getString("connected_time", null));
        assertEquals(0, prefs.getInt("discnt_count", -1));
        assertEquals(T + DAY, prefs.getLong("start_time_for_day", 0));
    }

    @Test
    public void skipsDisconnectsBeforeTheDayStartWithinAMinuteOrStillUnpairedAndUploadsAtTen() {
        XMPushService service = Robolectric.setupService(XMPushService.class);
        SharedPreferences prefs = service.getSharedPreferences("sp_disconnect_stats", 0);

        // With no day start recorded yet, the disconnect is ignored and nothing is stored.
        PushStatsUtils.recordDisconnect(service, "early", true, T, 1, 1, 1, "w", 1);
        assertNull(prefs.getString("host", null));
        PushStatsUtils.recordDayStart(service, T);
        PushStatsUtils.recordDisconnect(service, "h", true, T + 60_000, 1, 1, 1, "w", 1);
        // Only h is kept: soon comes 40 s after it and unpaired 140 s after it, with no reconnect
        // recorded between them.
        PushStatsUtils.recordDisconnect(service, "soon", true, T + 100_000, 1, 1, 1, "w", 1);
        PushStatsUtils.recordDisconnect(service, "unpaired", true, T + 200_000, 1, 1, 1, "w", 1);
        assertEquals("h", prefs.getString("host", null));

        long time = T + 200_000;
        // Each round adds a reconnect 1 s after the last disconnect and a new disconnect 61 s
        // after that, so each one is kept; with the first h that makes ten.
        for (int saved = 1; saved < 10; saved++) {
            PushStatsUtils.recordDayStart(service, time += 1_000);
            PushStatsUtils.recordDisconnect(service, "h", true, time += 61_000, 1, 1, 1, "w", 1);
        }
        assertEquals(10, PushStatsUtils.splitValues(prefs.getString("host", null)).length);
        // Nine reconnect times, because the tenth disconnect has not been followed by a reconnect
        // yet.
        assertEquals(9, PushStatsUtils.splitValues(prefs.getString("connected_time", null)).length);
        // This day start is at T + 759 000 ms, under 13 minutes and far short of a day, so the
        // clearing here comes from holding ten disconnects.
        PushStatsUtils.recordDayStart(service, time + 1_000);
        assertNull(prefs.getString("host", null));

        // With no list yet the value is returned alone, and an empty value is appended as the text
        // "null".
        assertEquals("b", PushStatsUtils.appendValue(null, "b"));
        assertEquals("a;null", PushStatsUtils.appendValue("a", ""));
        // An empty list string splits to null, not to an empty array.
        assertNull(PushStatsUtils.splitValues(""));
        DisconnectStatsModel model = new DisconnectStatsModel();
        model.host = "h";
        model.reason = 3;
        // A freshly built model prints count=1 and an unset netState as 0.
        assertTrue(model.toString().startsWith("DisconnectStatsModel{count=1, host='h', netState=0, reason=3,"));
    }

    @Test
    public void fileHelpersWriteReadCopyGzipAndCheckTheSizeLimit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "a/b/stats.txt");
        // The parent directories a/b do not exist beforehand, and the read below shows the second
        // write replaced the first.
        PushStatsUtils.writeStringToFile(file, "first");
        PushStatsUtils.writeStringToFile(file, "second");
        assertEquals("second", PushStatsUtils.readFileToString(file));
        // A missing file reads as null, not as an empty string.
        assertNull(PushStatsUtils.readFileToString(new File(context.getFilesDir(), "missing")));

        File copy = new File(context.getFilesDir(), "copy.txt");
        PushStatsUtils.copyFile(file, copy);
        // Copying a file onto a new File with the same path must leave its content intact.
        PushStatsUtils.copyFile(copy, new File(copy.getPath()));
        assertEquals("second", PushStatsUtils.readFileToString(copy));

        byte[] data = "hello hello hello".getBytes("UTF-8");
        ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(PushStatsUtils.gzipBytes(data)))) {
            in.transferTo(unzipped);
        }
        assertArrayEquals(data, unzipped.toByteArray());

        File created = new File(context.getFilesDir(), "new/limit.log");
        // A missing file is created, parent directory included, and counts as within the limit.
        assertTrue(PushStatsUtils.checkFileSizeLimit(context, created.getPath()));
        assertTrue(created.isFile());
        try (RandomAccessFile big = new RandomAccessFile(created, "rw")) {
            big.setLength(1_048_576);
        }
        // Exactly 1 048 576 bytes is still accepted, while one more byte goes over the limit.
        assertTrue(PushStatsUtils.checkFileSizeLimit(context, created.getPath()));
        try (RandomAccessFile big = new RandomAccessFile(created, "rw")) {
            big.setLength(1_048_577);
        }
        assertFalse(PushStatsUtils.checkFileSizeLimit(context, created.getPath()));
        // Given a path that is an existing directory, the helper answers false.
        assertFalse(PushStatsUtils.createFileIfAbsent(context.getFilesDir()));
    }

    @Test
    public void zipsFilesAndMovesThemUnderALock() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getFilesDir(), "src");
        File log = new File(source, "a.log");
        PushStatsUtils.writeStringToFile(log, "line");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            PushStatsUtils.addToZip(log, "logs/a.log", zip);
            // With no entry name, the file is stored under a numeric name ending in .txt.
            PushStatsUtils.addToZip(log, null, zip);
            // A directory gets its own entry with a trailing slash, then one entry for each file
            // inside under that prefix.
            PushStatsUtils.addToZip(source, "src", zip);
        }
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                names.add(entry.getName());
                // Directory entries carry no data, and each file entry carries the file's text.
                assertEquals(entry.isDirectory() ? "" : "line", new String(zip.readAllBytes(), "UTF-8"));
            }
        }
        assertEquals("logs/a.log", names.get(0));
        assertTrue(names.get(1).matches("\\d+\\.txt"));
        assertEquals(List.of("src/", "src/a.log"), names.subList(2, names.size()));

        // A lock file with no matching data file sits in the source directory during the move.
        new FileOutputStream(new File(source, "b.log.lock")).close();
        // Both names are resolved as directories under the app's files directory.
        PushStatsUtils.moveFilesWithLock(context, "src", "dst");
        File[] moved = new File(context.getFilesDir(), "dst").listFiles();
        // Only the data file arrives, renamed with a numeric suffix, and the lock file is not
        // moved.
        assertEquals(1, moved.length);
        assertTrue(moved[0].getName().matches("a\\.log\\d+"));
        try (FileInputStream in = new FileInputStream(moved[0])) {
            assertEquals("line", new String(in.readAllBytes(), "UTF-8"));
        }
        assertFalse(log.exists());
        // No lock file for the moved file is left behind in the source.
        assertFalse(new File(source, "a.log.lock").exists());

        // A source directory that does not exist is created, and the call returns without error.
        PushStatsUtils.moveFilesWithLock(context, "none", "dst2");
        assertTrue(new File(context.getFilesDir(), "none").isDirectory());
    }
}
