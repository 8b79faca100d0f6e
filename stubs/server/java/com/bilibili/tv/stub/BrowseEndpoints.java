// Part of the stand-in server (see StubServer): ranking, region lists, search suggestions and covers.
package com.bilibili.tv.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class BrowseEndpoints {
    private BrowseEndpoints() {
    }

    static void register(StubServer s) {
        s.route("/x/v2/rank/region", ex -> {
            int rid = ex.intParam("rid", 0);
            if (region(s, rid) == null) {
                ex.status(404, "{\"code\":-404,\"message\":\"no region " + rid + "\"}");
                return;
            }
            ex.ok("data", page(ex, videos(s, ex, v -> v.getIntValue("rid") == rid, "play")));
        });
        s.route("/x/v2/rank", ex -> {
            String order = ex.param("order") == null ? "play" : ex.param("order");
            if (!s.list("videos").isEmpty() && !s.list("videos").getJSONObject(0).containsKey(order)) {
                ex.status(400, "{\"code\":-400,\"message\":\"no order " + order + "\"}");
                return;
            }
            ex.ok("data", page(ex, videos(s, ex, v -> true, order)));
        });
        s.route("/x/v2/region/show/child/list", ex -> {
            Integer tag = ex.param("tag_id") == null ? null : ex.intParam("tag_id", 0);
            String order = "new".equals(ex.param("order")) ? "pubdate" : "play";
            ex.ok("data", page(ex, videos(s, ex, v -> inRegion(v, ex) && (tag == null
                    || v.getJSONArray("tags") != null && v.getJSONArray("tags").contains(tag)), order)));
        });
        s.route("/x/v2/region/show/dynamic", ex ->
                ex.ok("data", page(ex, videos(s, ex, v -> inRegion(v, ex), "pubdate"))));
        s.route("/x/v2/region/show/child", ex -> {
            JSONObject data = new JSONObject(true);
            data.put("new", first(videos(s, ex, v -> inRegion(v, ex), "pubdate"), 4));
            data.put("recommend", first(videos(s, ex, v -> inRegion(v, ex), "play"), 4));
            ex.ok("data", data);
        });
        s.route("/x/v2/region/index", ex -> {
            JSONObject index = new JSONObject(true);
            index.put("regions", s.list("regions"));
            ex.json(index);
        });
        s.route("/x/v2/search/suggest", ex -> {
            String keyword = ex.param("keyword") == null ? "" : ex.param("keyword").toLowerCase(Locale.ROOT);
            JSONArray tags = new JSONArray();
            for (JSONObject v : videos(s, ex, v -> v.getString("title").toLowerCase(Locale.ROOT).contains(keyword), "play")) {
                JSONObject tag = new JSONObject(true);
                tag.put("spid", 0);
                tag.put("ref", tags.size());
                tag.put("name", v.getString("title"));
                tag.put("value", v.getString("title"));
                tags.add(tag);
            }
            JSONObject result = new JSONObject(true);
            result.put("tag", tags);
            JSONObject body = new JSONObject(true);
            body.put("result", result);
            ex.json(body);
        });
        s.route("/cover/", ex -> ex.send(200, "image/png", png(ex.path())));
    }

    static JSONObject region(StubServer s, int rid) {
        return s.find("regions", "rid", rid);
    }

    private static boolean inRegion(JSONObject v, Exchange ex) {
        return v.getIntValue("rid") == ex.intParam("rid", 0);
    }

    /** The catalog's videos that pass, highest first by the numeric field, each with its cover URL. */
    static List<JSONObject> videos(StubServer s, Exchange ex, Predicate<JSONObject> filter, String order) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = s.list("videos");
        for (int i = 0; i < all.size(); i++) {
            JSONObject v = all.getJSONObject(i);
            if (filter.test(v)) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(v);
                copy.put("cover", cover(ex, "av" + v.getLongValue("aid")));
                out.add(copy);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject v) -> v.getLongValue(order)).reversed());
        return out;
    }

    /** Page pn (from 1) of size ps. */
    static <T> List<T> page(Exchange ex, List<T> items) {
        int pn = Math.max(1, ex.intParam("pn", 1));
        int ps = Math.max(1, ex.intParam("ps", 20));
        int from = Math.min(items.size(), (pn - 1) * ps);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + ps)));
    }

    private static <T> List<T> first(List<T> items, int n) {
        return new ArrayList<>(items.subList(0, Math.min(n, items.size())));
    }

    static String cover(Exchange ex, String name) {
        return ex.base + "/cover/" + name + ".png";
    }

    /** A small solid picture whose colour comes from its name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
