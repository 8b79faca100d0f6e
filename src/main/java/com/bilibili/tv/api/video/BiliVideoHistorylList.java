/*
 * Holds the "list" array of video details bound by fastjson, with @Keep applied to the class.
 */
package com.bilibili.tv.api.video;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class BiliVideoHistorylList {
    @JSONField(name = "list")
    public List<BiliVideoDetail> mList;
}
