/*
 * The cid goes out as the oid query parameter; the answer is a DanmakuCollection built by whatever
 * parser the caller sets on the call.
 */
package com.bilibili.tv.api.danmaku;

import app.nativelib.ApiCall;
import app.nativelib.DanmakuCollection;

import retrofit2.http.BaseUrl;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The danmaku of one page (cid) of a video, as XML; the caller gives the call its parser.
 */
@BaseUrl("https://api.bilibili.com")
public interface DanmakuApiService {
    @GET("/x/v2/dm/list")
    ApiCall<DanmakuCollection> getDanmakus(@Query("oid") long cid);
}
