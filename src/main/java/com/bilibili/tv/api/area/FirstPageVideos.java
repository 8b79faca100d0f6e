/*
 * Holds two video lists parsed from a JSON response: the "new" array and the "recommend" array.
 */
package com.bilibili.tv.api.area;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class FirstPageVideos {
    @JSONField(name = "new")
    public List<BiliVideoV2> newestVideo;

    @JSONField(name = "recommend")
    public List<BiliVideoV2> recommendVideo;
}
