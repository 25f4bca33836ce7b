package com.belsara.easyearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;
import stub.signin.SignIn;

/**
 * Test support: the stand-in server on ports 80 and 443 (started once, or already running), the
 * sign-in, test setup through the server's API as the app's other users would cause it (user 1,
 * 小明, and user 2, 老王; fresh tasks keep the tests free of state that other tests change), waiting
 * for the app's network replies while the main looper runs, and the gestures the screens need.
 */
public final class Backend {
    public static final String USER1 = "token-user-1";
    public static final String USER2 = "token-user-2";
    /** A tiny PNG, what the photo pickers hand back in the tests. */
    public static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAIC"
            + "AIAAABLbSncAAAAEUlEQVR4nGOI2hKFFTEMLQkAKtVaAS0yoAMAAAAASUVORK5CYII=");
    private static StubServer server;

    private Backend() {
    }

    /** Starts the stand-in server if it is not running and signs the user with this phone in. */
    public static void signIn(String phone) throws Exception {
        startServer();
        SignIn.signIn(phone);
    }

    /**
     * Test setup: the user with this phone becomes a paid member (or unpaid again) in the in-process
     * stand-in server's state, as a purchase would make them; sign in afterwards. Nothing in stubs/
     * grants membership.
     */
    public static void setMember(String phone, boolean paid) throws Exception {
        for (Object user : state("users")) {
            if (phone.equals(field(user, "phone"))) {
                set(user, "is_member", paid ? "1" : "0");
            }
        }
    }

    /** A live list of the stand-in server's state ("slots", "rewards"), for a test that needs it otherwise. */
    @SuppressWarnings("unchecked")
    public static List<Object> state(String name) throws Exception {
        startServer();
        return (List<Object>) field(field(field(server, "store"), "d"), name);
    }

    /** Sets a field of an entry of the stand-in server's state; returns the value it had. */
    public static Object set(Object entry, String name, Object value) throws ReflectiveOperationException {
        Field field = entry.getClass().getDeclaredField(name);
        field.setAccessible(true);
        Object was = field.get(entry);
        field.set(entry, value);
        return was;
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

    /** Test setup: a form POST of the key/value pairs with the token to the stand-in server; its reply, which must have code 200. */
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
        JsonObject reply;
        try (InputStream in = c.getInputStream()) {
            reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (reply.get("code").getAsInt() != 200) {
            throw new IOException(path + ": " + reply.get("msg").getAsString());
        }
        return reply;
    }

    /**
     * The user publishes a task of this class (project 快手, Android only, several times per person,
     * at most 3; 10 places at 0.10) with these steps, given as type and res pairs; step n is labelled
     * "步骤n". Returns the task id.
     */
    public static String publish(String token, String label, String classId, String... typesAndRes) throws IOException {
        List<Map<String, String>> steps = new ArrayList<>();
        for (int i = 0; i < typesAndRes.length; i += 2) {
            Map<String, String> step = new LinkedHashMap<>();
            step.put("label", "步骤" + (i / 2 + 1));
            step.put("res", typesAndRes[i + 1]);
            step.put("sort", "" + (i / 2 + 1));
            step.put("type", typesAndRes[i]);
            steps.add(step);
        }
        return post(token, "/api/Apijob/fbJob", "device", "2", "project_id", "2", "label", label,
                "describe", "按步骤完成并提交。", "acc_time", "8", "sh_time", "6", "zd_num", "2", "cf_num", "3",
                "area", "杭州", "money", "0.10", "num", "10", "class_id", classId, "res", new Gson().toJson(steps))
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** The user signs up for the task; returns the sign-up id (bm_id). */
    public static String signUp(String token, String taskId) throws IOException {
        return post(token, "/api/Apijob/signUpJpb", "job_id", taskId).getAsJsonObject("data").get("bm_id").getAsString();
    }

    /** The user submits an answer "x" for every type 5 and 6 step of the task. */
    public static void submit(String token, String taskId, String bmId) throws IOException {
        List<Map<String, String>> answers = new ArrayList<>();
        for (JsonElement e : post(token, "/api/Apijob/jobInfo", "job_id", taskId).getAsJsonObject("data")
                .getAsJsonArray("step")) {
            String type = e.getAsJsonObject().get("type").getAsString();
            if (type.equals("5") || type.equals("6")) {
                answers.add(Map.of("id", e.getAsJsonObject().get("id").getAsString(), "type", type, "res", "x"));
            }
        }
        post(token, "/api/Apicontent/tjyz", "bm_id", bmId, "res", new Gson().toJson(answers));
    }

    /** User 2 rejects the submission. */
    public static void reject(String bmId) throws IOException {
        post(USER2, "/api/Apicontent/shJob", "user_job_id", bmId, "status", "4", "reason", "截图不清楚");
    }

    /** Makes sure the server lists more than 20 tasks of class 1 (more than one page). */
    public static void moreThan20() throws IOException {
        int total = post(USER2, "/api/Apijob/classList", "page", "1", "size", "1", "type", "1", "sy_label", "0")
                .getAsJsonObject("data").get("total").getAsInt();
        for (int i = total; i <= 20; i++) {
            publish(USER2, "分页任务" + i, "1", "5", "");
        }
    }

    /**
     * Class rule for the relative folder sdcard/Pictures that the screens write picked images to
     * (on a device the working directory is "/"; under the JVM it is the project directory): made
     * before the class, removed after it when the rule made it.
     */
    public static ExternalResource sdcardFolder() {
        return new ExternalResource() {
            private File made;

            @Override
            protected void before() {
                File sdcard = new File("sdcard");
                made = sdcard.exists() ? null : sdcard;
                new File(sdcard, "Pictures").mkdirs();
            }

            @Override
            protected void after() {
                remove(made);
            }
        };
    }

    private static void remove(File folder) {
        if (folder == null) {
            return;
        }
        File[] inside = folder.listFiles();
        if (inside != null) {
            for (File f : inside) {
                remove(f);
            }
        }
        folder.delete();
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
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that the view shows, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        visibleTexts(view, out);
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

    /** The child of the list (a row) that shows this text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The task title shown in a list row or card. */
    public static String rowLabel(View row) {
        return ((TextView) row.findViewById(R.id.label)).getText().toString();
    }

    /** Clicks the view and returns the intent of the screen it started. */
    public static Intent open(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the last permission request as the system would. */
    public static void answerPermission(Activity a, boolean grant) {
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(a).clearNextStartedActivities(); // drops the system's permission screen
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** Puts the windows in touch mode, as a finger on the screen does (lists then keep no selection). */
    public static void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Scrolls the list to its last row, as a fling that comes to rest there. */
    public static void scrollToEnd(ListView list) {
        list.smoothScrollToPosition(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Scrolls the list back to its top and does what the refresh layout does when pulled down there.
     * A list emptied for the reload must be told so at once, or its stale rows stay tappable.
     */
    public static void pullToRefresh(ListView list, SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        list.setSelection(0);
        layout(list);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        if (!list.isLayoutRequested()) {
            throw new AssertionError("the list was emptied without a change notification");
        }
    }

    /** Lays the view out at once, as the next frame does. */
    public static void layout(View view) {
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** How many Volley network threads the process runs. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }
}
