/*
 * fastjson fills the m-prefixed fields from the plain JSON keys id, name and cover.
 */
package com.bilibili.bangumi.api;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A tag of the bangumi index.
 */
@Keep
public class BiliBangumiTag {
    @JSONField(name = "id")
    public String mId;
    @JSONField(name = "name")
    public String mName;
    @JSONField(name = "cover")
    public String mCover;
}
