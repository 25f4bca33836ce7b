/*
 * Runs RequestTask, MultiPurposeAdapter.execute, ServiceTask and ConnectionManager against a JDK
 * HttpServer that starts on a free loopback port before each test and stops after it. The /items
 * handler logs the method, Content-Type, X-Trace values and body into received, so a test can
 * check both what the client sent and the status it read back. RequestTask in mode 1 sends an
 * okhttp Request and returns the status code, or -1 when the server cannot be reached; in mode 2
 * it looks a key up in the context's store. ServiceTask in mode 1 reports the active network, and
 * in mode 2 it works on a ConnectionManager's connection.
 */
package app.network.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.Flushable;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.worker.RequestTask;
import app.worker.ServiceTask;
import connection.ConnectionManager;
import dispatch.RequestContext;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpPlumbingTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> received = new ArrayList<>();
    HttpServer server;
    String url;
    RequestContext requestContext;

    // answers /items with a status per method and echoes what it got; /missing is a 404 with a body,
    // /gone a 410 without one
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; after start the real port is read back into
        // url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/items", exchange -> {
            String method = exchange.getRequestMethod();
            // Header lookup on the server ignores case, so X-trace finds X-Trace. get returns the
            // whole list of values, which prints as [t1], or null when the header is absent.
            String got = method + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + exchange.getRequestHeaders().get("X-trace") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(got);
            int status = method.equals("POST") ? 201 : method.equals("DELETE") ? 204 : 200;
            byte[] body = ("echo " + got).getBytes(StandardCharsets.UTF_8);
            // A 204 or HEAD response carries no body, and a length of -1 tells HttpServer to send
            // none.
            boolean empty = status == 204 || method.equals("HEAD");
            exchange.sendResponseHeaders(status, empty ? -1 : body.length);
            if (!empty) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing the exchange ends the response even when no body stream was opened.
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            byte[] body = "no such item".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/gone", exchange -> {
            exchange.sendResponseHeaders(410, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        requestContext = new RequestContext();
        requestContext.tag = "push";
        requestContext.transport = new Object();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static RequestBody json(String text) {
        return RequestBody.create(text, MediaType.get("application/json; charset=utf-8"));
    }

    Object send(Request request) {
        return new RequestTask(requestContext, request, 1).call();
    }

    @Test
    public void eachMethodReachesTheServerAndGivesItsStatus() {
        // The builder is reused, so the X-Trace header stays on every request while each of post,
        // put, get, delete and head replaces the method and body.
        Request.Builder items = new Request.Builder().url(url + "/items").header("X-Trace", "t1");

        assertEquals(201, send(items.post(json("{\"a\":1}")).build()));
        assertEquals(200, send(items.put(json("{\"a\":2}")).build()));
        assertEquals(200, send(items.get().build()));
        assertEquals(204, send(items.delete().build()));
        assertEquals(200, send(items.head().build()));

        // Only POST and PUT send the JSON body with its Content-Type. The other methods send no
        // body, which is why their Content-Type is null and nothing follows the header list.
        assertEquals(List.of(
                "POST application/json; charset=utf-8 [t1] {\"a\":1}",
                "PUT application/json; charset=utf-8 [t1] {\"a\":2}",
                "GET null [t1] ",
                "DELETE null [t1] ",
                "HEAD null [t1] "), received);
    }

    @Test
    public void responseCarriesTheBodyAlsoForErrorsAndTheRequest() throws Exception {
        Request post = new Request.Builder().url(url + "/items").post(json("x")).build();
        // execute returns an open okhttp Response, and try-with-resources closes it after the
        // checks.
        try (Response response = MultiPurposeAdapter.execute(post)) {
            assertEquals(201, response.code());
            assertEquals("Created", response.message());
            assertSame(post, response.request());
            // This request sets no X-Trace, so the echoed header list is null.
            assertEquals("echo POST application/json; charset=utf-8 null x", response.body().string());
        }
        try (Response response = MultiPurposeAdapter.execute(new Request.Builder().url(url + "/missing").build())) {
            assertEquals(404, response.code());
            // An error status still has a readable body, and a 410 sent without a body reads as an
            // empty string rather than null.
            assertEquals("no such item", response.body().string());
        }
        try (Response response = MultiPurposeAdapter.execute(new Request.Builder().url(url + "/gone").build())) {
            assertEquals(410, response.code());
            assertEquals("", response.body().string());
        }
        // a header repeated in another case goes out once
        MultiPurposeAdapter.execute(new Request.Builder().url(url + "/items")
                .addHeader("X-Trace", "t1").addHeader("x-trace", "t2").build()).close();
        // The value that arrives is the later one, t2.
        assertEquals("GET null [t2] ", received.get(received.size() - 1));
    }

    @Test
    public void unreachableServerGivesMinusOne() {
        // Once the server stops, nothing listens on the port, so both requests fail to connect and
        // RequestTask returns -1 instead of throwing.
        server.stop(0);
        assertEquals(-1, send(new Request.Builder().url(url + "/items").post(json("x")).build()));
        assertEquals(-1, send(new Request.Builder().url(url + "/items").build()));
    }

    @Test
    public void storeLookupAndActiveNetwork() throws Exception {
        requestContext.store.put(7L, "pending request 7");
        // Mode 2 uses its argument as a key into requestContext.store and returns the stored
        // value, or null for an unknown key.
        assertEquals("pending request 7", new RequestTask(requestContext, 7L, 2).call());
        assertNull(new RequestTask(requestContext, 8L, 2).call());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService("connectivity");
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        assertSame(active, new ServiceTask(1, app).call());
        // Once the shadow reports no active network, ServiceTask returns null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(new ServiceTask(1, app).call());
    }

    // a connection that records flush and close
    static final class Connection implements Flushable, Closeable {
        int flushes;
        boolean closed;

        @Override public void flush() { flushes++; }
        @Override public void close() { closed = true; }
    }

    @Test
    public void idleConnectionIsFlushedAndClosedABusyOneOnlyFlushed() throws Exception {
        ConnectionManager manager = new ConnectionManager();
        Connection connection = new Connection();
        manager.connection = connection;
        manager.retryCount = 3;
        // With one item pending, the connection counts as busy: it is flushed but left open, and
        // the retry count keeps its value of 3.
        manager.pending = 1;
        new ServiceTask(2, manager).call();
        assertEquals(1, connection.flushes);
        assertFalse(connection.closed);
        assertEquals(3, manager.retryCount);

        // With nothing pending, the next call closes the connection and resets the retry count to
        // 0.
        manager.pending = 0;
        new ServiceTask(2, manager).call();
        assertTrue(connection.closed);
        assertEquals(0, manager.retryCount);
        new ServiceTask(2, manager).call(); // nothing left to flush
        assertEquals(2, connection.flushes);
    }
}
