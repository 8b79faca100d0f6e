/*
 * Declares one GET call that takes a video's aid and a page's cid; the answer wraps the PlayIndex
 * that MediaResource checks for segments.
 */
package com.bilibili.tv.api.video;

import app.nativelib.ApiCall;

import com.bilibili.lib.media.resource.PlayIndex;
import com.bilibili.okretro.GeneralResponse;

import retrofit2.http.BaseUrl;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Where the media of one page (cid) of a video is: its play index.
 */
@BaseUrl("https://app.bilibili.com")
public interface VideoApiService {
    @GET("/x/v2/playurl")
    ApiCall<GeneralResponse<PlayIndex>> getPlayUrl(@Query("aid") long aid, @Query("cid") long cid);
}
