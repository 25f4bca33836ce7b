package com.belsara.easyearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;
import stub.signin.SignIn;

/**
 * Test support: the stand-in server on ports 80 and 443 (started once, or already running), the
 * sign-in, and waiting for the app's network replies while the main looper runs.
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    /** Starts the stand-in server if it is not running and signs the user with this phone in. */
    public static void signIn(String phone) throws Exception {
        startServer();
        SignIn.signIn(phone);
    }

    /**
     * Test setup: the user with this phone becomes a paid member in the in-process stand-in server's
     * state, as a purchase would make them; sign in afterwards. Nothing in stubs/ grants membership.
     */
    public static void makeMember(String phone) throws Exception {
        startServer();
        Object store = field(server, "store");
        for (Object user : (List<?>) field(field(store, "d"), "users")) {
            if (phone.equals(field(user, "phone"))) {
                Field member = user.getClass().getDeclaredField("is_member");
                member.setAccessible(true);
                member.set(user, "1");
            }
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void startServer() throws IOException {
        if (server == null) {
            try {
                server = StubServer.start(80, 443, System.getProperty("stub.keystore"));
                Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
            } catch (BindException alreadyRunning) {
                // a server started by the start command or another test run answers instead
            } catch (Exception e) {
                throw new IOException("the stand-in server did not start", e);
            }
        }
    }

    /** Test setup: a form POST of the key/value pairs with the token to the stand-in server; its reply. */
    public static JsonObject post(String token, String path, String... keysAndValues) throws IOException {
        startServer();
        StringBuilder form = new StringBuilder("token=" + token);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append('&').append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server's reply");
            }
            Thread.sleep(20);
        }
    }

    /** The texts that the activity's window shows, one a line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        visibleTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void visibleTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }
}
