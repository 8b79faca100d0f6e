/*
 * Declares two GET calls on one host. getCategoryIndex sends every filter through the map below as
 * string query parameters.
 */
package com.bilibili.bangumi.api;

import app.nativelib.ApiCall;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.BaseUrl;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The bangumi index: the tags, and one tag's seasons in a chosen order.
 */
@BaseUrl("https://bangumi.bilibili.com")
public interface BangumiApiService {

    /**
     * page and pagesize go out as query values; total in the page response tells how many tags
     * exist in all.
     */
    @GET("/api/tags")
    ApiCall<BangumiApiPageResponse<List<BiliBangumiTag>>> getTags(@Query("page") int page, @Query("pagesize") int pageSize);

    @GET("/api/category_index")
    ApiCall<BangumiApiResponse<BangumiCategoryIndex>> getCategoryIndex(@QueryMap CategoryIndexParamsMap params);

    /**
     * The query of getCategoryIndex: page, sort order (0 default, 1 latest update, 2 most followed,
     * 3 best score), and the filters, "0" meaning any.
     */
    class CategoryIndexParamsMap extends HashMap<String, String> {
        /**
         * Numbers are turned into strings, and the string filters go in as given, so each unused
         * filter is passed as "0". For example, new CategoryIndexParamsMap(1, 3, ...) sends page
         * "1" and sort "3", best score first.
         */
        public CategoryIndexParamsMap(int page, int sort, int type, String area, String tagId,
                                      String status, String copyright, String year, String month) {
            put("page", String.valueOf(page));
            put("sort", String.valueOf(sort));
            put("type", String.valueOf(type));
            put("area", area);
            put("tag_id", tagId);
            put("status", status);
            put("copyright", copyright);
            put("year", year);
            put("month", month);
        }
    }
}
