/*
 * Declares HTTP GET endpoints for listing region videos. Retrofit builds each request from the
 * annotated path and query parameters and wraps the parsed body in ApiCall. The three video calls
 * carry different CacheControl settings, and getRegionList has none.
 */
package com.bilibili.tv.api.area;

import app.nativelib.ApiCall;

import com.bilibili.okretro.GeneralResponse;
import com.bilibili.okretro.anno.CacheControl;
import com.bilibili.tv.api.category.CategoryMeta;

import java.util.List;

import retrofit2.http.BaseUrl;
import retrofit2.http.GET;
import retrofit2.http.Query;

@BaseUrl("https://app.bilibili.com")
public interface RegionService {
    /**
     * tagId is a boxed Integer so callers can pass null, and Retrofit leaves a null query value
     * out of the URL.
     */
    @CacheControl
    @GET("/x/v2/region/show/child/list")
    ApiCall<GeneralResponse<List<BiliVideoV2>>> getVideoList(
            @Query("rid") int regionId,
            @Query("pn") int page,
            @Query("ps") int size,
            @Query("order") String order,
            @Query("tag_id") Integer tagId,
            @Query("channel") String channel);

    @CacheControl(10000L)
    @GET("/x/v2/region/show/dynamic")
    ApiCall<GeneralResponse<List<BiliVideoV2>>> getDynamicVideo(
            @Query("rid") int regionId,
            @Query("pn") int page,
            @Query("ps") int size,
            @Query("channel") String channel);

    /**
     * Returns both the newest and recommended lists in one FirstPageVideos body, unlike the two
     * single-list endpoints above.
     */
    @CacheControl(60000L)
    @GET("/x/v2/region/show/child")
    ApiCall<GeneralResponse<FirstPageVideos>> getHotVideoList(
            @Query("access_key") String accessKey,
            @Query("rid") int regionId,
            @Query("tag_id") Integer tagId,
            @Query("channel") String channel);

    @GET("/x/v2/region/index")
    ApiCall<CategoryMeta> getRegionList(@Query("ver") String ver);
}
