/*
 * Extends the basic feed entry with video statistics, uploader details and category read from
 * JSON, plus client-side state for a user's dislike action that the response does not carry.
 */
package com.bilibili.tv.api.attention;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class IndexVideoItem extends BasicIndexItem {
    @JSONField(name = "play")
    public int play;
    @JSONField(name = "danmaku")
    public int danmamu;
    @JSONField(name = "duration")
    public int duration;
    @JSONField(name = "mid")
    public int mid;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "face")
    public String face;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "ctime")
    public long ctime;
    @JSONField(name = "stat_type")
    public int stateType;
    @JSONField(name = "reply")
    public int comments;
    @JSONField(name = "favorite")
    public int favorites;
    @JSONField(name = "coin")
    public int coin;
    @JSONField(name = "share")
    public int share;
    @JSONField(name = "tid")
    public int rid;
    @JSONField(name = "tname")
    public String tname;
    /**
     * These three are transient, so Java serialization skips them, and they start as false, null
     * and 0.
     */
    public transient boolean clickedDislike = false;
    public transient DislikeReason selectedDislikeReason;
    public transient long dislikeTimestamp;

    /**
     * Needs both a reason object and a non-empty name; TextUtils.isEmpty treats null and "" alike.
     */
    public boolean hasRecommendReason() {
        return recommendReason != null && !TextUtils.isEmpty(recommendReason.name);
    }
}
