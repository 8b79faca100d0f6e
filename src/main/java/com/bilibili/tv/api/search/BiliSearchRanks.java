/*
 * fastjson model wrapping the list JSON field as BiliSearchRank entries.
 */
package com.bilibili.tv.api.search;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class BiliSearchRanks {
    @JSONField(name = "list")
    public List<BiliSearchRank> mList;

    @Override
    public String toString() {
        // Appends each keyword followed by a pipe, so keywords a and b give a|b| with a trailing
        // separator.
        StringBuilder builder = new StringBuilder();
        for (BiliSearchRank rank : mList) {
            builder.append(rank.mKeyword);
            builder.append("|");
        }
        return builder.toString();
    }

}
