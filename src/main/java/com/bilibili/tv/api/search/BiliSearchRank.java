/*
 * fastjson model of one search ranking entry, mapping the keyword and status JSON fields to
 * strings.
 */
package com.bilibili.tv.api.search;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class BiliSearchRank {
    @JSONField(name = "keyword")
    public String mKeyword;
    @JSONField(name = "status")
    public String mStatus;
}
