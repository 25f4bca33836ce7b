/*
 * Checks that CookieAndFileTask on a directory deletes entries, folders with content included,
 * that were modified more than 24 hours ago and keeps newer ones, and that on a plain file path it
 * deletes nothing.
 */
package push.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExpiredEntriesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void entriesOlderThan24HoursAreDeleted() throws Exception {
        long now = System.currentTimeMillis();
        File old = temp.newFile("old.log");
        // 24 * 3600_000 + 60_000 = 86,460,000 ms ago, one minute past the cutoff.
        old.setLastModified(now - 24 * 3600_000L - 60_000L);
        File oldDir = temp.newFolder("old-dir");
        new File(oldDir, "inner.log").createNewFile();
        // Set after inner.log is created, since adding a child updates the folder's modification
        // time.
        oldDir.setLastModified(now - 24 * 3600_000L - 60_000L);
        File recent = temp.newFile("recent.log");
        // One minute inside the cutoff, so this file must survive.
        recent.setLastModified(now - 24 * 3600_000L + 60_000L);

        new CookieAndFileTask(temp.getRoot().getPath(), 1).run();

        String[] left = temp.getRoot().list();
        Arrays.sort(left);
        assertArrayEquals(new String[] {"recent.log"}, left);

        // a path that is not a directory deletes nothing, even an expired file
        recent.setLastModified(now - 25 * 3600_000L);
        new CookieAndFileTask(recent.getPath(), 1).run();
        assertTrue(recent.exists());
    }
}
