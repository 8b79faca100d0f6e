/*
 * Declares one GET call that sends the access key, region, page number and page size as
 * access_key, tid, pn and ps; the answer wraps a BiliFavVideoDetailList.
 */
package com.bilibili.tv.api.favorite;

import app.nativelib.ApiCall;

import com.bilibili.okretro.GeneralResponse;

import retrofit2.http.BaseUrl;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A signed-in user's favourite videos, a page at a time; tid 0 is every region.
 */
@BaseUrl("https://api.bilibili.com")
public interface FavoriteApiService {
    @GET("/x/v2/fav/video")
    ApiCall<GeneralResponse<BiliFavVideoDetailList>> getFavoriteVideos(@Query("access_key") String accessKey,
            @Query("tid") int tid, @Query("pn") int page, @Query("ps") int pageSize);
}
