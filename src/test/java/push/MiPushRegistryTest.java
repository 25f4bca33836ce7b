/*
 * Tests how MiPushRegistry handles register and unregister results. The Built shadow wraps
 * PushMessageHelper.generateCommandMessage: it calls the real method through the Helper reflector
 * and keeps the message in Built.last, so tests can compare it with the broadcast intent. setUp
 * resets the static state and adds one AppInfo for com.example.game. A successful register for
 * that package updates the AppInfo and saves it as JSON under hybrid_app_info_<package>. Failures
 * and unknown packages save nothing but still build the message.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.network.adapter.DeviceIdUtils;
import app.network.adapter.RegisterCommand;
import app.network.adapter.UnregisterCommand;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xiaomi.mipush.sdk", shadows = MiPushRegistryTest.Built.class)
public class MiPushRegistryTest {
    // keeps the message that register/unregister build and broadcast
    @Implements(value = PushMessageHelper.class, isInAndroidSdk = false)
    public static class Built {
        static MiPushCommandMessage last;

        @Implementation
        protected static MiPushCommandMessage generateCommandMessage(String command, List<String> args, long code, String reason, String category, Object extra) {
            // The @Direct reflector call runs the real method instead of the shadow, which would
            // otherwise recurse into itself.
            return last = reflector(Helper.class).generateCommandMessage(command, args, code, reason, category, extra);
        }
    }

    @ForType(PushMessageHelper.class)
    interface Helper {
        @Static @Direct
        MiPushCommandMessage generateCommandMessage(String command, List<String> args, long code, String reason, String category, Object extra);
    }

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AppInfo info = new AppInfo();

    @Before
    public void setUp() {
        // These statics outlive a single test, so each is reset to keep one test's registration
        // out of the next.
        AppInfoStore.instance = null;
        Built.last = null;
        DeviceIdUtils.deviceId = "dev-1";
        MiPushRegistry.appInfos.clear();
        info.context = ctx;
        info.appId = "app-1";
        info.appToken = "token-1";
        MiPushRegistry.appInfos.put("com.example.game", info);
    }

    private static RegisterCommand command(String pkg, long code, String reason, String regId) {
        RegisterCommand command = new RegisterCommand();
        command.packageName = pkg;
        command.errorCode = code;
        command.reason = reason;
        command.regId = regId;
        // A secret is set only with a registration id, so a failed command carries neither.
        command.regSecret = regId == null ? null : "secret-1";
        return command;
    }

    private MiPushCommandMessage broadcast() {
        // Takes the command extra of the first broadcast sent through the application.
        return (MiPushCommandMessage) shadowOf((Application) ctx).getBroadcastIntents().get(0).getSerializableExtra("command");
    }

    private SharedPreferences prefs() {
        return AppInfoStore.getPrefs(ctx);
    }

    @Test
    public void successUpdatesAndStoresTheAppInfoAndBuildsTheRegisterMessage() throws Exception {
        MiPushRegistry.register(ctx, command("com.example.game", 0, null, "reg-1"));

        assertTrue(info.valid);
        assertEquals("reg-1", info.regId);
        // The stored key is the prefix plus the package name.
        JSONObject stored = new JSONObject(prefs().getString("hybrid_app_info_com.example.game", null));
        assertEquals("app-1", stored.getString("appId"));
        assertEquals("token-1", stored.getString("appToken"));
        assertEquals("reg-1", stored.getString("regId"));
        assertEquals("secret-1", stored.getString("regSec"));
        assertEquals("dev-1", stored.getString("devId"));
        assertTrue(stored.getBoolean("valid"));
        assertEquals("register", Built.last.command);
        assertEquals(Collections.singletonList("reg-1"), Built.last.commandArguments);
        assertEquals(0, Built.last.resultCode);
        assertSame(Built.last, broadcast());
    }

    @Test
    public void failureOrUnknownPackageStoresNothingButStillBuildsTheMessage() {
        // A nonzero error code with no registration id stands for a failed register.
        MiPushRegistry.register(ctx, command("com.example.game", 70000001, "invalid app", null));

        assertFalse(info.valid);
        assertNull(info.regId);
        assertTrue(prefs().getAll().isEmpty());
        assertEquals("register", Built.last.command);
        assertNull(Built.last.commandArguments);
        assertEquals(70000001, Built.last.resultCode);
        assertEquals("invalid app", Built.last.reason);

        // This package is not in the registry map, so nothing is stored, yet the message still
        // carries the id.
        MiPushRegistry.register(ctx, command("com.example.other", 0, null, "reg-2"));

        assertTrue(prefs().getAll().isEmpty());
        assertEquals(Collections.singletonList("reg-2"), Built.last.commandArguments);
    }

    @Test
    public void unregisterBuildsTheUnregisterMessage() {
        UnregisterCommand command = new UnregisterCommand();
        command.errorCode = 22022;
        command.reason = "not registered";

        // unregister takes no context, so the broadcast goes through PushContext.context, which
        // must be set first.
        PushContext.context = ctx;
        MiPushRegistry.unregister(command);
        assertSame(Built.last, broadcast());

        assertEquals("unregister", Built.last.command);
        assertNull(Built.last.commandArguments);
        assertEquals(22022, Built.last.resultCode);
        assertEquals("not registered", Built.last.reason);
    }
}
