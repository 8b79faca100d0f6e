/*
 * Retrofit-style interface declaring two cached GET calls that return pages of BiliRankV2 wrapped
 * in GeneralResponse, one ranked by an order string and one by region id.
 */
package com.bilibili.tv.api.rank;

import app.nativelib.ApiCall;

import com.bilibili.okretro.GeneralResponse;
import com.bilibili.okretro.anno.CacheControl;

import java.util.List;

import retrofit2.http.BaseUrl;
import retrofit2.http.GET;
import retrofit2.http.Query;

@BaseUrl("http://app.bilibili.com")
public interface RankApiService {

    /**
     * The page argument is sent as the pn query key and ps as ps.
     */
    @CacheControl
    @GET("/x/v2/rank")
    ApiCall<GeneralResponse<List<BiliRankV2>>> getOriginRankVideoList(@Query("order") String order, @Query("pn") int page, @Query("ps") int ps);

    @CacheControl
    @GET("/x/v2/rank/region")
    ApiCall<GeneralResponse<List<BiliRankV2>>> getCategoryRankVideoList(@Query("rid") int region, @Query("pn") int page, @Query("ps") int ps);
}
