// Stand-in for the app's servers: one local HTTP server whose answers are all computed from a catalog file.
package com.bilibili.tv.stub;

import app.nativelib.ServiceGenerator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Listens on 127.0.0.1 on a free port. The catalog is stubs/server/resources/catalog.json, or the
 * file the system property stub.catalog names. start() also points the app's host setting here.
 */
public final class StubServer {
    public static final String CATALOG_PROPERTY = "stub.catalog";

    private static StubServer sInstance;

    private final HttpServer server;
    private final String base;
    JSONObject catalog;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        reload();
        BrowseEndpoints.register(this);
        BangumiEndpoints.register(this);
        UpgradeEndpoints.register(this);
        VideoEndpoints.register(this);
        PassportEndpoints.register(this);
        FavoriteEndpoints.register(this);
        DanmakuEndpoints.register(this);
        server.start();
    }

    /** The running server (started on first use), with the app's requests pointed at it. */
    public static synchronized StubServer start() {
        if (sInstance == null) {
            try {
                sInstance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(ServiceGenerator.HOST_PROPERTY, sInstance.base);
        return sInstance;
    }

    /** Reads the catalog again, dropping what earlier requests stored. */
    public synchronized void reload() {
        String path = System.getProperty(CATALOG_PROPERTY);
        try (InputStream in = path != null ? Files.newInputStream(Paths.get(path))
                : StubServer.class.getResourceAsStream("/catalog.json")) {
            catalog = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String base() {
        return base;
    }

    public JSONObject catalog() {
        return catalog;
    }

    JSONArray list(String name) {
        JSONArray a = catalog.getJSONArray(name);
        return a != null ? a : new JSONArray();
    }

    /** The first entry of the catalog list whose field equals the value (by its text), or null. */
    JSONObject find(String name, String field, Object value) {
        for (int i = 0; i < list(name).size(); i++) {
            if (String.valueOf(value).equals(list(name).getJSONObject(i).getString(field))) {
                return list(name).getJSONObject(i);
            }
        }
        return null;
    }

    void route(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            Exchange ex = new Exchange(exchange, base);
            try {
                endpoint.handle(ex);
            } catch (RuntimeException e) {
                ex.status(500, "{\"code\":-500,\"message\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
    }

    /** One path's handler. */
    interface Endpoint {
        void handle(Exchange ex) throws IOException;
    }
}
