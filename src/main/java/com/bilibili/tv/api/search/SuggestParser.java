/*
 * Converts an HTTP response body into a search-suggestion response by parsing it as JSON with
 * fastjson. convert reads the result.tag array and copies spid, ref, name and value from at most
 * 20 entries into a list. It sets code 0 on every response it builds. The private helpers build a
 * different list: they gather the upuser, bangumi and suggest sections of a data object into a
 * TreeSet ordered by the shared comparator, then copy the set out in sorted order.
 */
package com.bilibili.tv.api.search;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.nativelib.Converter;
import okhttp3.ResponseBody;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bilibili.okretro.GeneralResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SuggestParser implements Converter<GeneralResponse<List<BiliSearchSuggest>>> {

    /**
     * Orders first by type ordinal, then by ref within a type. Items of the same type and name
     * compare as 0, and so do items of the same type with equal ref, so a TreeSet keeps only the
     * first of them. Example: two TAG items with refs 0 and 2 sort the ref 0 item first.
     */
    private static Comparator<BiliSearchSuggest> suggestComparator = new Comparator<BiliSearchSuggest>() {
        @Override
        public int compare(BiliSearchSuggest lhs, BiliSearchSuggest rhs) {
            // A null on either side yields 1 rather than throwing.
            if (lhs == null || rhs == null) {
                return 1;
            }
            int result = lhs.type != rhs.type ? lhs.type.ordinal() - rhs.type.ordinal() :
                    lhs.name.equals(rhs.name) ? 0 : lhs.ref - rhs.ref;
            return result;
        }
    };

    private void add(Collection<BiliSearchSuggest> container,
                     BiliSearchSuggest.Type type,
                     JSONObject object) {
        // Absent entries arrive here as null, for instance an index key that parse probes but the
        // object lacks, and are skipped.
        if (object == null) {
            return;
        }
        BiliSearchSuggest suggest = getBiliSearchSuggest(object);
        // The type is set after binding, so it overrides whatever the binding produced for that
        // field.
        suggest.type = type;
        container.add(suggest);
    }

    private BiliSearchSuggest getBiliSearchSuggest(JSONObject object) {
        return JSON.toJavaObject(object, BiliSearchSuggest.class);
    }


    private void parse(Set<BiliSearchSuggest> container,
                                            Object root,
                                            BiliSearchSuggest.Type type) {
        if (root instanceof JSONArray) {
            parseArray(container, (JSONArray) root, type);
        } else if (root instanceof JSONObject) {
            // object keyed by index strings "0", "1", ...
            JSONObject job = (JSONObject) root;
            // Keys are probed from "0" up to size-1, and add skips the nulls from any key that is
            // absent. A root that is neither an array nor an object, including null, adds nothing.
            for (int i = 0; i < job.size(); i++) {
                add(container, type, job.getJSONObject(String.valueOf(i)));
            }
        }
    }

    private void parseArray(Set<BiliSearchSuggest> container, JSONArray jarr, BiliSearchSuggest.Type type) {
        for (int i = 0; i < jarr.size(); i++) {
            JSONObject obj = jarr.getJSONObject(i);
            add(container, type, obj);
        }
    }

    private List<BiliSearchSuggest> parseData(JSONObject data) {
        List<BiliSearchSuggest> result = new ArrayList<>();
        if (data != null) {
            // Sections are added in a fixed order, but the comparator decides the final order: by
            // type ordinal, then by ref.
            Set<BiliSearchSuggest> container = new TreeSet<>(suggestComparator);
            parse(container, data.get("upuser"), BiliSearchSuggest.Type.UPUSER);
            parse(container, data.get("bangumi"), BiliSearchSuggest.Type.BANGUMI);
            parseStringList(container, data.get("suggest"), BiliSearchSuggest.Type.TAG);
            result.addAll(container);
        }
        return result;
    }

    private void parseStringList(Set<BiliSearchSuggest> container,
                                            Object root,
                                            BiliSearchSuggest.Type type) {
        if (root instanceof JSONArray) {
            JSONArray list = (JSONArray) root;
            for (int i = 0; i < list.size(); i++) {
                String name = list.getString(i);
                if (!TextUtils.isEmpty(name)) {
                    BiliSearchSuggest item = new BiliSearchSuggest();
                    item.type = type;
                    // ref records the array position, so tags keep their server order within the
                    // sorted set. Empty or null strings are skipped without shifting the indices
                    // of later ones.
                    item.ref = i;
                    item.name = name;
                    container.add(item);
                }
            }
        }
    }


    @Override
    @NonNull
    public GeneralResponse<List<BiliSearchSuggest>> convert(ResponseBody value) throws IOException {
        // string() reads the whole body into memory at once.
        String body = value.string();

        JSONObject jobj = JSON.parseObject(body);
        GeneralResponse<List<BiliSearchSuggest>> response = new GeneralResponse<>();
        // No status field from the payload is read.
        response.code = 0;


        JSONArray list = jobj.getJSONObject("result").getJSONArray("tag");
        int count = list.size();
        // An empty tag array yields null data rather than an empty list.
        if (count > 0) {
            // at most 20 entries are kept
            List<BiliSearchSuggest> blist = new ArrayList<>(20);
            // Example: 35 tags give 20 suggestions, indices 0 through 19, while 7 tags give all 7.
            for (int i = 0; i < count && i < 20; i++) {
                JSONObject item = (JSONObject) list.get(i);
                // No type is assigned on this path, unlike in the helpers.
                BiliSearchSuggest suggest = new BiliSearchSuggest();
                suggest.spid = item.getInteger("spid");
                suggest.ref = item.getInteger("ref");
                suggest.name = item.getString("name");
                suggest.value = item.getString("value");
                blist.add(suggest);
            }
            response.data = blist;
        } else {
            response.data = null;
        }

        return response;
    }

}
