/*
 * Combines an in-process server with a wait helper for asynchronous app code. Tests fill bodies
 * before or during a test and read hits to count fetches. wallpaperServer shares one instance and
 * redirects UrlUtil.BASE_URL to it. waitFor lets network threads and main-thread callbacks finish
 * before a test asserts.
 */
package com.ixdetro;

import android.os.Looper;

import com.ixdetro.picasso.util.UrlUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An HTTP server on this machine serving fixed bodies by path; requests are counted by path. */
public class TestServer {
    /**
     * Both maps are touched on the server's handler thread; keys are bare paths such as "/t.png",
     * as getPath returns them without a query.
     */
    public final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
    public final Map<String, Integer> hits = new HashMap<String, Integer>();
    public final String base;
    private final HttpServer server;

    public TestServer() throws Exception {
        // Port 0 lets the system choose a free port, read back for base; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The first request to a path stores 1 and each later one adds 1.
            hits.merge(path, 1, Integer::sum);
            byte[] body = bodies.get(path);
            // A missing body answers 404 with length -1, meaning no body is sent; otherwise the
            // exact byte length is declared.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public TestServer put(String path, String body) {
        bodies.put(path, body.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    private static TestServer sWallpaperServer;

    /** One wallpaper server for the run: the prefecture pages read UrlUtil.BASE_URL once. */
    public static TestServer wallpaperServer() throws Exception {
        // Created lazily on the first call and never stopped, so BASE_URL stays valid for every
        // later test in the run.
        if (sWallpaperServer == null) {
            sWallpaperServer = new TestServer();
            UrlUtil.BASE_URL = sWallpaperServer.base;
        }
        return sWallpaperServer;
    }

    /** Runs the main looper, as the app's threads post to it, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The real sleep gives background threads time to progress, and idleFor then runs
        // main-looper tasks that fall due in the same window.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more so that a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    public void stop() {
        server.stop(0);
    }
}
