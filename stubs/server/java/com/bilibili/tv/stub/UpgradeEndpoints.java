// Part of the stand-in server (see StubServer): the upgrade packages of the catalog's "upgrades".
package com.bilibili.tv.stub;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;

final class UpgradeEndpoints {
    private UpgradeEndpoints() {
    }

    static void register(StubServer s) {
        s.route("/upgrade/", ex -> {
            for (int i = 0; i < s.list("upgrades").size(); i++) {
                JSONObject entry = s.list("upgrades").getJSONObject(i);
                if (URI.create(entry.getString("apkUrl")).getPath().equals(ex.path())) {
                    ex.send(200, entry.getString("contentType"), bytes(entry.getIntValue("fileSize")));
                    return;
                }
            }
            ex.status(404, "{\"code\":-404,\"message\":\"no package " + ex.path() + "\"}");
        });
    }

    /** A package's bytes: size bytes of a fixed pattern, so its length and MD5 follow from its size. */
    static byte[] bytes(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i % 251);
        }
        return data;
    }
}
