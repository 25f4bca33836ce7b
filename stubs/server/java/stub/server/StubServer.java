// Stand-in for the app's backend, which is not available: HTTP/HTTPS plumbing, form and multipart
// parsing, routing to Store, and the /uploads/ files. Test code only; not the real server.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final char[] PASS = "changeit".toCharArray();
    private static final String SAN = "SAN=dns:api.example,dns:api.service.example,dns:server.example,"
            + "dns:backend.example,dns:textapi.example,dns:localhost,ip:127.0.0.1";

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;
    private Store store;

    private StubServer(HttpServer http, HttpsServer https, ExecutorService pool) {
        this.http = http; this.https = https; this.pool = pool;
    }

    /** Starts both listeners on 127.0.0.1 (port 0 picks a free port); the keystore is made if missing. */
    public static StubServer start(int httpPort, int httpsPort, String keystorePath) throws Exception {
        Store store = new Store(Path.of(System.getProperty("stub.data", "stubs/server/data.json")));
        SSLContext ssl = sslContext(keystorePath);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService pool = Executors.newFixedThreadPool(8);
        StubServer s = new StubServer(http, https, pool);
        int port = http.getAddress().getPort();
        store.base = "http://server.example" + (port == 80 ? "" : ":" + port);
        s.store = store;
        for (HttpServer h : new HttpServer[] {http, https}) {
            h.createContext("/", s::handle);
            h.setExecutor(pool);
            h.start();
        }
        return s;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public int httpsPort() { return https.getAddress().getPort(); }

    /** Args (all optional): httpPort httpsPort keystore. Runs until the process is killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 80, args.length > 1 ? Integer.parseInt(args[1]) : 443,
                args.length > 2 ? args[2] : "target/stub-keystore.p12");
        System.out.println("stub server: http " + s.httpPort() + ", https " + s.httpsPort());
        Thread.currentThread().join();
    }

    private static SSLContext sslContext(String keystorePath) throws Exception {
        File ks = new File(keystorePath);
        if (!ks.exists()) {
            if (ks.getAbsoluteFile().getParentFile() != null) ks.getAbsoluteFile().getParentFile().mkdirs();
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                    "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit",
                    "-dname", "CN=stub", "-ext", SAN, "-validity", "3650").inheritIO().start();
            if (p.waitFor() != 0) throw new IOException("keytool failed for " + ks);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { store.load(in, PASS); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/uploads/")) {
                String name = path.substring("/uploads/".length());
                byte[] f = store.file(name);
                if (f == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, store.fileType(name), f);
            } else if (path.equals("/api/Upload/upload")) {
                Object[] part = filePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                json(ex, 200, part == null ? Store.m("code", 400, "msg", "没有文件", "path", "")
                        : store.upload((String) part[0], (String) part[1], (byte[]) part[2]));
            } else {
                Map<String, Object> r = store.call(path, form(new String(body, StandardCharsets.UTF_8)));
                json(ex, r == null ? 404 : 200, r == null ? Store.m("code", 404, "msg", "接口不存在: " + path, "data", null) : r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 200, Store.m("code", 500, "msg", "服务器错误: " + e, "data", null));
        }
    }

    private static void json(HttpExchange ex, int status, Map<String, Object> body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Store.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static Map<String, String> form(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** {filename, content type, bytes} of the part named "file" of a multipart body (any subtype), or null. */
    static Object[] filePart(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return null;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;                        // past the delimiter and its CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) return null;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if ("file".equals(group(head, "(?i)[; ]name=\"([^\"]*)\""))) {
                return new Object[] {group(head, "(?i)filename=\"([^\"]*)\""), group(head, "(?im)^content-type:\\s*(\\S+)"),
                        Arrays.copyOfRange(body, headEnd + 4, end)};
            }
            at = end + 2;
        }
        return null;
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
