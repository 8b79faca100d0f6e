// Part of the stand-in server (see StubServer): one request's parameters and the ways to answer it.
package com.bilibili.tv.stub;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects one request's parameters from the query string and, for a POST, from the body read as
 * UTF-8 form pairs, so a body key overrides the same query key; every answer goes through send,
 * which closes the response body.
 */
final class Exchange {
    final HttpExchange http;
    final String base;
    final Map<String, String> params = new LinkedHashMap<>();

    Exchange(HttpExchange http, String base) throws IOException {
        this.http = http;
        this.base = base;
        parse(http.getRequestURI().getRawQuery());
        if ("POST".equals(http.getRequestMethod())) {
            parse(new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    String path() {
        return http.getRequestURI().getPath();
    }

    String param(String name) {
        return params.get(name);
    }

    int intParam(String name, int defaultValue) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? defaultValue : Integer.parseInt(v);
    }

    /** 200 with {"code":0, key: value}. */
    void ok(String key, Object value) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put(key, value);
        json(body);
    }

    void json(Object body) throws IOException {
        send(200, "application/json; charset=utf-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    /** An HTTP error with a JSON body. */
    void status(int code, String jsonBody) throws IOException {
        send(code, "application/json; charset=utf-8", jsonBody.getBytes(StandardCharsets.UTF_8));
    }

    void send(int code, String contentType, byte[] data) throws IOException {
        http.getResponseHeaders().set("Content-Type", contentType);
        http.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(data);
        }
    }
}
