/*
 * fastjson fills mSegmentList from "durl" and mDrmKey from "drm_key"; MediaResource counts the
 * index playable once that list is non-empty.
 */
package com.bilibili.lib.media.resource;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A video resolved at one quality: its segments in play order, and the key of a DRM-protected one.
 */
@Keep
public class PlayIndex {
    @JSONField(name = "durl")
    public List<Segment> mSegmentList;

    @JSONField(name = "drm_key")
    public String mDrmKey;
}
