/*
 * Filled by fastjson from the url, length, video_extradata and audio_extradata keys;
 * PlayerActivity plays the first segment's mUrl.
 */
package com.bilibili.lib.media.resource;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One piece of a resolved video: where to fetch it, how long it plays (ms), and the codec heads a
 * player may start its decoders with.
 */
@Keep
public class Segment {
    @JSONField(name = "url")
    public String mUrl;

    @JSONField(name = "length")
    public long mDuration;

    @JSONField(name = "video_extradata")
    public String mVideoExtraData;

    @JSONField(name = "audio_extradata")
    public String mAudioExtraData;
}
