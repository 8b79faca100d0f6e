// Part of the stand-in server (see StubServer): a video page's danmaku (bullet comments) as XML, and new ones posted.
package com.bilibili.tv.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Catalog: "danmaku" maps a page's cid to its comments, each {"time" (seconds into the page),
 * "type", "textSize", "textColor" (RGB), "ctime" (when sent), "mid" (the sender), "text"}.
 * /x/v2/dm/list?oid=CID answers the page's comments as XML: one d element each, its p attribute
 * "time,type,textSize,textColor,ctime,dmid,0,mid,0" (the dmid is CID * 1000 + its place).
 * /x/v2/dm/post?access_key=&aid=&oid=CID (the aid is not checked) with the form fields text,
 * type, textSize, textColor and time adds a comment from the signed-in user to the page (stored in
 * the catalog, so a reload drops it); without a signed-in user's key it answers code -101 and
 * stores nothing.
 */
final class DanmakuEndpoints {
    private DanmakuEndpoints() {
    }

    static void register(StubServer s) {
        s.route("/x/v2/dm/list", ex -> {
            String cid = ex.param("oid");
            if (VideoEndpoints.page(s, cid) == null) {
                ex.status(404, "{\"code\":-404,\"message\":\"no page " + cid + "\"}");
                return;
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<i>\n");
            JSONArray comments = comments(s, cid);
            for (int i = 0; i < comments.size(); i++) {
                JSONObject c = comments.getJSONObject(i);
                xml.append("<d p=\"").append(c.getString("time")).append(',').append(c.getIntValue("type")).append(',')
                        .append(c.getIntValue("textSize")).append(',').append(c.getIntValue("textColor")).append(',')
                        .append(c.getLongValue("ctime")).append(',').append(Long.parseLong(cid) * 1000 + i + 1)
                        .append(",0,").append(c.getLongValue("mid")).append(",0\">").append(escape(c.getString("text"))).append("</d>\n");
            }
            ex.send(200, "text/xml; charset=utf-8", xml.append("</i>\n").toString().getBytes(StandardCharsets.UTF_8));
        });
        s.route("/x/v2/dm/post", ex -> {
            String cid = ex.param("oid");
            JSONObject user = PassportEndpoints.signedIn(s, ex.param("access_key"));
            if (user == null) {
                PassportEndpoints.error(ex, PassportEndpoints.NOT_SIGNED_IN, "账号未登录");
                return;
            }
            if (VideoEndpoints.page(s, cid) == null) {
                PassportEndpoints.error(ex, -404, "no page " + cid);
                return;
            }
            JSONObject c = new JSONObject(true);
            c.put("time", ex.param("time") == null ? "0" : ex.param("time"));
            c.put("type", ex.intParam("type", 1));
            c.put("textSize", ex.intParam("textSize", 25));
            c.put("textColor", ex.intParam("textColor", 0xFFFFFF));
            c.put("ctime", System.currentTimeMillis() / 1000);
            c.put("mid", user.getLongValue("mid"));
            c.put("text", ex.param("text"));
            JSONArray comments = comments(s, cid);
            comments.add(c);
            JSONObject data = new JSONObject(true);
            data.put("dmid", Long.parseLong(cid) * 1000 + comments.size());
            ex.ok("data", data);
        });
    }

    /** The page's comments, as kept in the catalog (new ones are added to this list). */
    private static synchronized JSONArray comments(StubServer s, String cid) {
        JSONObject all = s.catalog().getJSONObject("danmaku");
        if (all == null) {
            all = new JSONObject();
            s.catalog().put("danmaku", all);
        }
        if (all.getJSONArray(cid) == null) {
            all.put(cid, new JSONArray());
        }
        return all.getJSONArray(cid);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
