// Part of the stand-in server (see StubServer): where a video page's media is, and the media file itself.
package com.bilibili.tv.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Catalog: a video of "videos" may have "width" and "height" (its picture) and "pages", each
 * {"cid", "page" (from 1), "part" (title), "duration" (seconds)}.
 * /x/v2/playurl?cid= answers {"code":0,"data":{"format","timelength","durl":[{"order","length","size","url"}]}}
 * (lengths in ms); the url is /media/CID.mp4, a small MP4 file of that length and picture size
 * (its headers only, no frames).
 */
final class VideoEndpoints {
    private VideoEndpoints() {
    }

    static void register(StubServer s) {
        s.route("/x/v2/playurl", ex -> {
            String cid = ex.param("cid");
            JSONObject[] page = page(s, cid);
            if (page == null) {
                ex.status(404, "{\"code\":-404,\"message\":\"no page " + cid + "\"}");
                return;
            }
            long length = page[1].getLongValue("duration") * 1000;
            JSONObject segment = new JSONObject(true);
            segment.put("order", 1);
            segment.put("length", length);
            segment.put("size", mp4(page).length);
            segment.put("url", ex.base + "/media/" + cid + ".mp4");
            JSONObject data = new JSONObject(true);
            data.put("format", "mp4");
            data.put("timelength", length);
            data.put("durl", Collections.singletonList(segment));
            ex.ok("data", data);
        });
        s.route("/media/", ex -> {
            JSONObject[] page = page(s, ex.path().replaceAll("^/media/|\\.mp4$", ""));
            if (page == null) {
                ex.status(404, "{\"code\":-404,\"message\":\"no media " + ex.path() + "\"}");
                return;
            }
            ex.send(200, "video/mp4", mp4(page));
        });
    }

    /** The video and its page of this cid, or null. */
    static JSONObject[] page(StubServer s, String cid) {
        for (int i = 0; i < s.list("videos").size(); i++) {
            JSONObject video = s.list("videos").getJSONObject(i);
            JSONArray pages = video.getJSONArray("pages");
            for (int j = 0; pages != null && j < pages.size(); j++) {
                if (pages.getJSONObject(j).getString("cid").equals(cid)) {
                    return new JSONObject[]{video, pages.getJSONObject(j)};
                }
            }
        }
        return null;
    }

    /** An MP4 file with no frames: its type, the movie header (timescale 1000, length) and one track header (picture size). */
    private static byte[] mp4(JSONObject[] page) {
        int length = page[1].getIntValue("duration") * 1000;
        ByteBuffer b = ByteBuffer.allocate(24 + 216);
        b.putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"));
        b.putInt(216).put(ascii("moov"));
        b.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(length)
                .putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        matrix(b).put(new byte[24]).putInt(2);
        b.putInt(100).put(ascii("trak"));
        b.putInt(92).put(ascii("tkhd")).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0).putInt(length).put(new byte[16]);
        matrix(b).putInt(page[0].getIntValue("width") << 16).putInt(page[0].getIntValue("height") << 16);
        return b.array();
    }

    private static ByteBuffer matrix(ByteBuffer b) {
        return b.putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
