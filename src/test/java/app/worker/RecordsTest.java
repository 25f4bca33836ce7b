package app.worker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.RecordPref;
import common.RecordSender;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    Context context;
    HttpServer server;
    final List<String> received = Collections.synchronizedList(new ArrayList<>());
    volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stat", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        RecordSender.endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/stat";
    }

    @After
    public void tearDown() {
        server.stop(0);
        RecordSender.endpoint = null;
    }

    List<String> stored() {
        return new ArrayList<>(((java.util.LinkedHashMap<String, String>) RecordPref.load(context).value).values());
    }

    void send(String record) {
        new TaskRunnable(context, 28, record).run();
    }

    @Test
    public void aNetChangeIsAppendedAsOneJsonLine() throws Exception {
        new TaskRunnable(new JSONObject().put("net", "wifi"), 6, context).run();
        new TaskRunnable(new JSONObject().put("net", "none"), 6, context).run();

        assertEquals(List.of("{\"net\":\"wifi\"}", "{\"net\":\"none\"}"),
                Files.readAllLines(new File(context.getCacheDir(), "net_change").toPath()));
    }

    @Test
    public void aSentRecordDrainsUpToFourStoredRecordsOldestFirst() {
        context.getSharedPreferences("alipay_records", 0).edit().putString("records",
                "[[\"k1\",\"r1\"],[\"k2\",\"r2\"],[\"k3\",\"r3\"],[\"k4\",\"r4\"],[\"k5\",\"r5\"]]").commit();

        send("now");

        assertEquals(List.of("now", "r1", "r2", "r3", "r4"), received);
        assertEquals(List.of("r5"), stored());
    }

    @Test
    public void aFailedSendDrainsNothingAndAnEmptyRecordDrainsUntilTheStoreIsEmpty() {
        context.getSharedPreferences("alipay_records", 0).edit().putString("records", "[[\"k1\",\"r1\"]]").commit();
        status = 500;
        send("later");
        assertEquals(List.of("later"), received);
        assertEquals(List.of("r1", "later"), stored());

        status = 200;
        received.clear();
        send("");
        assertEquals(List.of("r1", "later"), received);
        assertEquals(List.of(), stored());
    }
}
