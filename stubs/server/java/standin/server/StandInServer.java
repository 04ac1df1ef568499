// This is the stand-in for the content server that can't be had. The app talks to it at
// BaseApp.baseUrl + the paths in Api.java; it answers the same {status, desc, data} replies from
// an in-memory state seeded from standin/server/seed.json, serves placeholder files under /files/
// and the share pages under /share/. Plain JDK (com.sun.net.httpserver), no framework.
//
// Start alone:   java -cp out:stubs/server/resources standin.server.StandInServer 8090
// In a test:     StandInServer s = StandInServer.start(0); ... s.baseUrl() ... s.stop();
// Codes that the real server would send by SMS are written to its log (System.out and log()).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StandInServer {

    /** One endpoint: returns a JSON map, a Files.Blob, or a Pages.Html. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> logLines = Collections.synchronizedList(new ArrayList<String>());
    private final Pages pages;

    private StandInServer(int port, String routerBase) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(baseUrl, routerBase);
        pages = new Pages(store);
        new ContentApi(this, store).register();
        new UserApi(this, store).register();
        new FactEventApi(this, store).register();
        new PaeApi(this, store).register();
        new PoliticsApi(this, store).register();
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    /**
     * Starts the server on 127.0.0.1. Port 0 picks a free port. The router base that seed links
     * use ("zsnewsmedia:/" unless the system property standin.routerBase says otherwise).
     */
    public static StandInServer start(int port) {
        return start(port, System.getProperty("standin.routerBase", "zsnewsmedia:/"));
    }

    public static StandInServer start(int port, String routerBase) {
        try {
            StandInServer s = new StandInServer(port, routerBase);
            s.http.start();
            s.log("stand-in content server listening on " + s.baseUrl);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Every log line so far (request lines, issued SMS and image codes), oldest first. */
    public List<String> log() {
        synchronized (logLines) {
            return new ArrayList<>(logLines);
        }
    }

    /** The state, for tests that want to look inside. */
    public Store store() {
        return store;
    }

    private volatile boolean offline;

    /** While offline every request is dropped without a reply, as when the phone has lost its network. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    void log(String line) {
        String stamped = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + line;
        logLines.add(stamped);
        System.out.println("[stand-in] " + stamped);
    }

    void route(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close();
            return;
        }
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            Req r = Req.parse(method, Req.decode(path), query, ex.getRequestHeaders().getFirst("Content-Type"), body);
            String shown = r.bodyForLog.replaceAll("(?i)(\"?(?:password|newPassword|pwd)\"?\\s*[:=]\\s*\"?)[^\",&}]*", "$1***");
            log(method + " " + ex.getRequestURI() + (shown.isEmpty() ? "" : " " + shown));
            boolean head = method.equals("HEAD");
            Object out = dispatch(r);
            if (out instanceof Files.Blob) {
                Files.Blob b = (Files.Blob) out;
                send(ex, 200, b.type, head ? null : b.bytes, b.bytes.length);
            } else if (out instanceof Pages.Html) {
                Pages.Html h = (Pages.Html) out;
                byte[] bytes = h.text.getBytes(StandardCharsets.UTF_8);
                send(ex, h.status, "text/html; charset=utf-8", head ? null : bytes, bytes.length);
            } else {
                int status = 200;
                if (out instanceof NotFound) {
                    status = 404;
                    out = ((NotFound) out).reply;
                }
                byte[] bytes = Json.write(out).getBytes(StandardCharsets.UTF_8);
                send(ex, status, "application/json; charset=utf-8", head ? null : bytes, bytes.length);
            }
        } catch (Throwable t) {
            StringWriter w = new StringWriter();
            t.printStackTrace(new PrintWriter(w));
            log("error: " + w);
            byte[] bytes = Json.write(Reply.fail(500, "服务器内部错误: " + t)).getBytes(StandardCharsets.UTF_8);
            send(ex, 500, "application/json; charset=utf-8", bytes, bytes.length);
        } finally {
            ex.close();
        }
    }

    private static final class NotFound {
        final Object reply;

        NotFound(Object reply) {
            this.reply = reply;
        }
    }

    private Object dispatch(Req r) throws Exception {
        String path = r.path;
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (path.startsWith("/files/")) {
            Files.Blob b = store.files.get(path);
            if (b == null) {
                return new Pages.Html(404, "<html><body>not found: " + Pages.esc(path) + "</body></html>");
            }
            return b;
        }
        if (path.equals("/") || path.startsWith("/share/") || path.startsWith("/web/")) {
            synchronized (store) {
                return pages.page(path, r);
            }
        }
        Handler h = routes.get(path.toLowerCase());
        if (h == null) {
            return new NotFound(Reply.fail(404, "接口不存在: " + path));
        }
        synchronized (store) {
            return h.handle(r);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes, int length) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        if (bytes == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    public static void main(String[] args) {
        int port = 8090;
        if (args.length > 0) {
            port = Integer.parseInt(args[0].trim());
        }
        StandInServer s = start(port);
        System.out.println("stand-in content server: " + s.baseUrl() + "  (Ctrl+C to stop)");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }
}
