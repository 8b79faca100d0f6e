/*
 * mList is read from the JSON key "list". mBangumiMapper holds one inner list of episodes per day,
 * built from mList against mServerDate.
 */
package com.bilibili.bangumi.api.timeline;

import android.support.annotation.Keep;

import app.nativelib.BiliTimeline;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

/**
 * The new episodes; the screen groups them by day into mBangumiMapper against mServerDate.
 */
@Keep
public class BiliTimelineList {
    @JSONField(name = "list")
    public List<BiliTimeline> mList;

    public Date mServerDate;

    public List<List<BiliTimeline>> mBangumiMapper;
}
