// Part of the stand-in server (see StubServer): a signed-in user's favourite videos.
package com.bilibili.tv.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog: a user of "users" has "favorites", the aids of the videos they keep.
 * /x/v2/fav/video?access_key=&tid=&pn=&ps= answers {"code":0,"data":{"archives":[video],"pagecount":N}}
 * with the user's favourites of region tid (0: all), in the order kept; an access key of no one
 * signed in gets {"code":-101}.
 */
final class FavoriteEndpoints {
    private FavoriteEndpoints() {
    }

    static void register(StubServer s) {
        s.route("/x/v2/fav/video", ex -> {
            JSONObject user = PassportEndpoints.signedIn(s, ex.param("access_key"));
            if (user == null) {
                ex.status(200, "{\"code\":-101,\"message\":\"账号未登录\"}");
                return;
            }
            int tid = ex.intParam("tid", 0);
            JSONArray favorites = user.getJSONArray("favorites");
            List<JSONObject> all = BrowseEndpoints.videos(s, ex, video -> tid == 0 || video.getIntValue("rid") == tid, "aid");
            List<JSONObject> videos = new ArrayList<>();
            for (int i = 0; favorites != null && i < favorites.size(); i++) {
                for (JSONObject v : all) {
                    if (v.getLongValue("aid") == favorites.getLongValue(i)) {
                        videos.add(v);
                    }
                }
            }
            int ps = Math.max(1, ex.intParam("ps", 20));
            JSONObject data = new JSONObject(true);
            data.put("archives", BrowseEndpoints.page(ex, videos));
            data.put("pagecount", (videos.size() + ps - 1) / ps);
            ex.ok("data", data);
        });
    }
}
