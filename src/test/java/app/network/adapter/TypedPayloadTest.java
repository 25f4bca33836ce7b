/*
 * Exercises TypedPayload in three roles set by its integer argument. With 17 it reads a JSON array
 * of string pairs into an insertion-ordered map and writes it back. Given a SubTagsStatus with 16,
 * it serializes the status as snake_case JSON. With 0, its string is the output path when a log
 * folder is zipped. Each test builds a payload, calls serialize or zipFiles, and checks the exact
 * output.
 */
package app.network.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class TypedPayloadTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void theOrderedStringMapParsesAndWritesPairsInOrder() {
        String json = "[[\"b\",\"2\"],[\"a\",\"1\"]]";
        TypedPayload map = new TypedPayload(json, 17);
        // The value is a LinkedHashMap, so key order follows the input array, b before a, rather
        // than sorted order.
        assertEquals(List.of("b", "a"), new ArrayList<>(((LinkedHashMap) map.value).keySet()));
        assertEquals(json, map.serialize());

        // pairs before a bad one are kept
        assertEquals("[[\"x\",\"1\"]]", new TypedPayload("[[\"x\",\"1\"],5,[\"y\",\"2\"]]", 17).serialize());
        // Parsing stops at the first element that is not a pair, so the y pair after the 5 is
        // dropped too. Text that is not JSON, or no text at all, leaves an empty map written as
        // [].
        assertEquals("[]", new TypedPayload("not json", 17).serialize());
        assertEquals("[]", new TypedPayload(17).serialize());
    }

    @Test
    public void subTagsStatusBecomesJson() throws Exception {
        SubTagsStatus status = new SubTagsStatus();
        status.pushId = "push-1";
        SubTagsStatus.Tag tag = new SubTagsStatus.Tag();
        tag.tagId = 3;
        tag.tagName = "news";
        status.tagList = List.of(tag);
        TypedPayload payload = new TypedPayload(16, status);

        // Fields become snake_case keys, and the tag list becomes a nested array of objects.
        assertEquals("{\"push_id\":\"push-1\",\"tag_list\":[{\"tag_id\":3,\"tag_name\":\"news\"}]}", payload.serialize());
        assertEquals("sub_tags_status", payload.getKey());

        status.pushId = "";
        status.tagList = null;
        // An empty pushId and a null tagList are both left out, giving {}. The change made after
        // construction shows up, so serialize reads the status object as it is at that moment.
        assertEquals("{}", payload.serialize());
    }

    @Test
    public void aLogFolderIsZippedWithoutFilesOf10MBOrMore() throws Exception {
        File logs = temp.newFolder("logs");
        Files.writeString(new File(logs, "a.log").toPath(), "first");
        File sub = new File(logs, "old");
        sub.mkdirs();
        Files.writeString(new File(sub, "b.log").toPath(), "second");
        try (RandomAccessFile big = new RandomAccessFile(new File(logs, "big.log"), "rw")) {
            // 10485760 bytes is exactly 10 * 1024 * 1024, the smallest size that is left out;
            // under.log, one byte shorter, is kept.
            big.setLength(10485760L);
        }
        try (RandomAccessFile under = new RandomAccessFile(new File(logs, "under.log"), "rw")) {
            under.setLength(10485759L);
        }
        File output = new File(temp.getRoot(), "out/logs.zip");

        // Listed names are resolved under the given root, and the missing entry is skipped without
        // failing. The out folder does not exist beforehand, yet the zip is written there.
        new TypedPayload(output.getPath(), 0).zipFiles(temp.getRoot().getPath(), new ArrayList<>(List.of("logs", "missing")));

        try (ZipFile zip = new ZipFile(output)) {
            List<String> names = new ArrayList<>();
            zip.stream().forEach(e -> names.add(e.getName()));
            Collections.sort(names);
            // Entry names keep the listed folder as a prefix and recurse into subfolders; big.log
            // is absent.
            assertEquals(List.of("logs/a.log", "logs/old/b.log", "logs/under.log"), names);
            assertEquals("second", new String(zip.getInputStream(zip.getEntry("logs/old/b.log")).readAllBytes()));
        }
    }
}
