/*
 * Checks that each TaskRunnable run with a JSONObject, the number 6 and the application context
 * appends that object's JSON text as one line of the net_change file in the cache directory,
 * keeping the order of the runs.
 */
package app.worker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aNetChangeIsAppendedAsOneJsonLine() throws Exception {
        new TaskRunnable(new JSONObject().put("net", "wifi"), 6, context).run();
        new TaskRunnable(new JSONObject().put("net", "none"), 6, context).run();

        assertEquals(List.of("{\"net\":\"wifi\"}", "{\"net\":\"none\"}"),
                Files.readAllLines(new File(context.getCacheDir(), "net_change").toPath()));
    }
}
