/*
 * Declares one GET call: the typed text goes out as the keyword query parameter, and the answer is
 * a GeneralResponse wrapping a list of BiliSearchSuggest.
 */
package com.bilibili.tv.api;

import app.nativelib.ApiCall;

import com.bilibili.okretro.GeneralResponse;
import com.bilibili.tv.api.search.BiliSearchSuggest;

import java.util.List;

import retrofit2.http.BaseUrl;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The search suggestions for typed text; the answer is read by SuggestParser.
 */
@BaseUrl("https://app.bilibili.com")
public interface TvApiService {
    @GET("/x/v2/search/suggest")
    ApiCall<GeneralResponse<List<BiliSearchSuggest>>> suggest(@Query("keyword") String keyword);
}
