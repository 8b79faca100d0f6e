/*
 * Binds a JSON response's "season" object, whose is_jump flag and season_id string fastjson maps
 * into the nested BangumiInfo, which is marked @Keep.
 */
package com.bilibili.tv.api.video;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoJumpPgc {
    @JSONField(name = "season")
    public BangumiInfo mBangumiInfo;

    @Keep
    public static class BangumiInfo {
        @JSONField(name = "is_jump")
        public int isJump;

        @JSONField(name = "season_id")
        public String mSeasonId;
    }
}
