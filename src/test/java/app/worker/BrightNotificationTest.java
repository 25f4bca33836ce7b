/*
 * Checks a TaskRunnable with 21 that waits at least a second and then starts a service from the
 * context held in a ContextHolder, and that starts nothing, without throwing, when that context is
 * null.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class BrightNotificationTest {
    @Test
    public void theServiceStartsAfterASecondAndAMissingContextOnlyLogs() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder holder = new ContextHolder();
        Intent intent = new Intent("bright").setPackage(app.getPackageName());

        new TaskRunnable(holder, 21, intent).run();
        // With a null context the run returns without starting any service.
        assertNull(shadowOf(app).getNextStartedService());

        holder.context = app;
        long start = System.currentTimeMillis();
        // run returns only after the wait, so elapsed time can be measured around the call.
        new TaskRunnable(holder, 21, intent).run();

        assertEquals(intent, shadowOf(app).getNextStartedService());
        // At least 1000 ms pass before the start.
        assertEquals(true, System.currentTimeMillis() - start >= 1000);
    }
}
