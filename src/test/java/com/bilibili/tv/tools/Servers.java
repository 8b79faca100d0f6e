// Test helper: points the app at another catalog, a dead host, a fixed answer, or a gate that holds answers back.
package com.bilibili.tv.tools;

import app.nativelib.ServiceGenerator;

import com.bilibili.tv.stub.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

public final class Servers {
    private Servers() {
    }

    /** The stand-in server with the default catalog. */
    public static StubServer stub() {
        // Clearing the property means a catalog file set by catalog() no longer applies once
        // stub() runs, and reload() runs after the property is settled.
        System.clearProperty(StubServer.CATALOG_PROPERTY);
        StubServer server = StubServer.start();
        server.reload();
        return server;
    }

    /** The stand-in server with the given catalog (JSON) until the next stub(). */
    public static StubServer catalog(String json) throws Exception {
        // The temporary file is only deleted when the JVM exits, so every catalog() call leaves
        // one file until then.
        File file = File.createTempFile("catalog", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // System properties are JVM-wide, so this catalog stays in effect for later tests until
        // stub() clears it.
        System.setProperty(StubServer.CATALOG_PROPERTY, file.getPath());
        StubServer server = StubServer.start();
        server.reload();
        return server;
    }

    /** Every request fails to connect until the next stub(). */
    public static void deadHost() throws Exception {
        int port;
        // Port 0 makes the OS pick a free port; closing the socket right away leaves nothing
        // listening there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(ServiceGenerator.HOST_PROPERTY, "http://127.0.0.1:" + port);
    }

    /** Every request gets this JSON answer until the next stub(); the caller stops the server. */
    public static HttpServer answer(String json) throws Exception {
        // Port 0 picks any free port and a backlog of 0 takes the system default; the real port is
        // read back after start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Every path and method gets the same body, with status 200 and an exact content
            // length.
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty(ServiceGenerator.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Answers are held back until the returned latch is counted down, then come from the stand-in server. */
    public static CountDownLatch gate() throws Exception {
        // Calling stub() also clears any catalog() file, so gated answers come from the default
        // catalog.
        final String target = stub().base();
        final CountDownLatch latch = new CountDownLatch(1);
        // The gate sits in front of StubServer: the host property points here, and each request is
        // forwarded to target.
        HttpServer gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gate.createContext("/", ex -> {
            try {
                // Each handler blocks here; the count of one means a single countDown() releases
                // every waiting request and any that arrive later.
                latch.await();
                // getRequestURI() keeps both path and query, so the forwarded URL matches what the
                // client asked for.
                HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI()).openConnection();
                byte[] body;
                // HttpURLConnection throws from getInputStream() on 4xx and 5xx statuses, so the
                // body is read from the error stream instead.
                try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                    body = in.readAllBytes();
                }
                ex.getResponseHeaders().set("Content-Type", c.getContentType());
                ex.sendResponseHeaders(c.getResponseCode(), body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            } catch (InterruptedException e) {
                // An interrupted wait answers 503 with -1, which means no response body.
                ex.sendResponseHeaders(503, -1);
            } finally {
                ex.close();
            }
        });
        gate.start();
        // Clients now reach the gate's port rather than StubServer's own base.
        System.setProperty(ServiceGenerator.HOST_PROPERTY, "http://127.0.0.1:" + gate.getAddress().getPort());
        return latch;
    }
}
