/*
 * fastjson model of one search suggestion holding a ref, a kind, and several id, name, value and
 * url fields.
 */
package com.bilibili.tv.api.search;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class BiliSearchSuggest {
    public enum Type {
        UPUSER,// 是up主
        SPECIAL,// 是专题
        BANGUMI,// 是番剧
        TAG,// 是tag
        UNSUPPORTED,// 暂不支持该类型
    }

    public int ref;
    /**
     * serialize = false omits type when this object is written to JSON.
     */
    @JSONField(serialize = false)
    public Type type;
    public long  mid;
    public String value;
    public int spid;// 专题id
    @JSONField(name = "season_id")
    public String seasonId;// 番剧id
    public String name;
    public String url;

}
