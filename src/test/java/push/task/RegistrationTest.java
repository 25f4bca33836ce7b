/*
 * Exercises the registration path of CookieReportOrRegisterTask under Robolectric. A first run
 * queues a RegisterRequest on PushManager's outbox, stores its session id, stamps last_reg_request
 * and starts XMPushService, and an immediate repeat is throttled. A non-default envType forces a
 * fresh request and is reset to 0. An app set up as registered for the current version instead
 * gets its existing regId broadcast and one pull message queued.
 */
package push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.network.adapter.PushUtils;
import push.AppInfo;
import push.AppInfoStore;
import push.PushContext;
import push.PushManager;
import pushcore.PushMessage;
import pushcore.RegisterRequest;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PushContext.context = app;
        // The second test switches this to 1, so it is reset before each test.
        PushMessageHelper.pushMode = 0;
        // the stand-ins keep the context they were first made with
        for (Class<?> c : new Class<?>[] {AppInfoStore.class, PushManager.class}) {
            // Nulling each static instance makes the next getInstance build a new object, so no
            // outbox or appInfo carries over between tests.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static void init() {
        // The test reads the second and third arguments back as appId and appSecret.
        new CookieReportOrRegisterTask(1, "app-1", "token-1").run();
    }

    SharedPreferences extra() {
        // Holds the last_reg_request and last_pull_notification timestamps that the tests check.
        return app.getSharedPreferences("mipush_extra", 0);
    }

    @Test
    public void initSendsARegisterRequestThrottlesRepeatsAndSchedulesFollowUps() {
        init();

        List<Object> outbox = PushManager.getInstance(app).outbox;
        assertEquals(1, outbox.size());
        RegisterRequest request = (RegisterRequest) outbox.get(0);
        assertEquals("app-1", request.appId);
        assertEquals("token-1", request.appSecret);
        assertEquals(app.getPackageName(), request.packageName);
        assertEquals(50909, request.sdkVersionCode);
        assertEquals(request.sessionId, AppInfoStore.getPrefs(app).getString("regResource", null));
        assertEquals(6, request.sessionId.length());
        assertTrue(extra().getLong("last_reg_request", 0) > 0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.xiaomi.push.service.XMPushService", started.getComponent().getClassName());

        // Run again at once: last_reg_request was just stamped, so nothing new is queued and no
        // service is started.
        init();
        assertEquals(1, outbox.size());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void aNonDefaultEnvironmentRegistersAgainAndARegisteredAppReusesItsRegIdAlsoInPushMode1() {
        init();
        AppInfo info = AppInfoStore.getInstance(app).appInfo;
        Object first = PushManager.getInstance(app).outbox.get(0);
        // A non-default envType on the cached info is enough to make the next run send a new
        // request.
        info.envType = 1;
        init();
        assertNotSame(first, PushManager.getInstance(app).outbox.get(0));
        assertEquals(0, info.envType);
        assertEquals(0, AppInfoStore.getPrefs(app).getInt("envType", -1));

        info.registered = info.valid = true;
        info.regId = "reg-9";
        // Matches the installed version name, with registered and valid set, so the run is
        // expected to reuse reg-9 rather than request again.
        info.appVersion = PushUtils.getVersionName(app, app.getPackageName());
        PushManager.getInstance(app).outbox.clear();
        PushManager.getInstance(app).pullEnabled = true;
        // Dropping the throttle stamp keeps this run from being skipped like the repeat in the
        // first test.
        extra().edit().remove("last_reg_request").commit();
        PushMessageHelper.pushMode = 1;
        init();

        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        MiPushCommandMessage message = (MiPushCommandMessage) broadcast.getSerializableExtra("command");
        assertEquals("register", message.command);
        assertEquals(List.of("reg-9"), message.commandArguments);
        assertEquals(0L, message.resultCode);
        List<Object> outbox = PushManager.getInstance(app).outbox;
        assertEquals(1, outbox.size());
        assertEquals("pull", ((PushMessage) outbox.get(0)).command);
        assertFalse(((PushMessage) outbox.get(0)).needAck);
        assertTrue(extra().getLong("last_pull_notification", 0) > 0);
    }
}
