// Part of the stand-in server (see StubServer): the bangumi tags, a tag's seasons and the new-episode timeline.
package com.bilibili.tv.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class BangumiEndpoints {
    /** Seasons per page of a tag's list. */
    static final int SEASON_PAGE_SIZE = 18;
    /** The sort orders 1..3 of a tag's list, by field; 0 keeps the catalog's order. */
    private static final String[] SORT_FIELDS = {null, "update", "follow", "score"};

    private BangumiEndpoints() {
    }

    static void register(StubServer s) {
        s.route("/api/tags", ex -> {
            List<JSONObject> tags = new ArrayList<>();
            for (int i = 0; i < s.list("tags").size(); i++) {
                JSONObject tag = (JSONObject) s.list("tags").getJSONObject(i).clone();
                tag.put("cover", BrowseEndpoints.cover(ex, "tag" + tag.getIntValue("id")));
                tags.add(tag);
            }
            JSONObject body = new JSONObject(true);
            body.put("code", 0);
            body.put("result", page(tags, ex.intParam("page", 1), ex.intParam("pagesize", 60)));
            body.put("total", tags.size());
            ex.json(body);
        });
        s.route("/api/category_index", ex -> {
            String tagId = ex.param("tag_id");
            List<JSONObject> seasons = new ArrayList<>();
            for (JSONObject season : seasons(s)) {
                if (tagId == null || "0".equals(tagId) || season.getJSONArray("tags").contains(Integer.parseInt(tagId))) {
                    seasons.add(season);
                }
            }
            int sort = ex.intParam("sort", 0);
            if (sort > 0) {
                String field = SORT_FIELDS[sort];
                seasons.sort(Comparator.comparingDouble((JSONObject v) -> v.getDoubleValue(field)).reversed());
            }
            JSONArray list = new JSONArray();
            for (JSONObject season : page(seasons, ex.intParam("page", 1), SEASON_PAGE_SIZE)) {
                JSONObject item = new JSONObject(true);
                item.put("season_id", season.getString("season_id"));
                item.put("title", season.getString("title"));
                item.put("cover", BrowseEndpoints.cover(ex, "ss" + season.getString("season_id")));
                list.add(item);
            }
            JSONObject result = new JSONObject(true);
            result.put("list", list);
            result.put("pages", (seasons.size() + SEASON_PAGE_SIZE - 1) / SEASON_PAGE_SIZE);
            ex.ok("result", result);
        });
        s.route("/api/timeline", ex -> {
            LocalDate today = LocalDate.now();
            JSONArray list = new JSONArray();
            for (int i = 0; i < s.list("timeline").size(); i++) {
                JSONObject episode = s.list("timeline").getJSONObject(i);
                JSONObject season = season(s, episode.getIntValue("season_id"));
                long midnight = today.minusDays(episode.getIntValue("days_ago")).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                JSONObject item = new JSONObject(true);
                item.put("season_id", season.getString("season_id"));
                item.put("title", season.getString("title"));
                item.put("cover", BrowseEndpoints.cover(ex, "ss" + season.getString("season_id")));
                item.put("timestamp", midnight + episode.getIntValue("hour") * 3600L);
                item.put("finished", season.getBooleanValue("finished"));
                item.put("index_show", "第" + season.getIntValue("episodes") + "话");
                list.add(item);
            }
            JSONObject result = new JSONObject(true);
            result.put("list", list);
            ex.ok("result", result);
        });
    }

    private static List<JSONObject> seasons(StubServer s) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < s.list("seasons").size(); i++) {
            out.add(s.list("seasons").getJSONObject(i));
        }
        return out;
    }

    static JSONObject season(StubServer s, int seasonId) {
        JSONObject season = s.find("seasons", "season_id", seasonId);
        if (season == null) {
            throw new IllegalArgumentException("no season " + seasonId);
        }
        return season;
    }

    private static <T> List<T> page(List<T> items, int page, int size) {
        int from = Math.min(items.size(), (Math.max(1, page) - 1) * size);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }
}
