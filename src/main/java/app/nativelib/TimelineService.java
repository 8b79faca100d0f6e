/*
 * Declares one Retrofit-style GET call whose answer comes in the bangumi envelope holding a
 * BiliTimelineList.
 */
package app.nativelib;

import com.bilibili.bangumi.api.BangumiApiResponse;
import com.bilibili.bangumi.api.timeline.BiliTimelineList;

import retrofit2.http.BaseUrl;
import retrofit2.http.GET;

/**
 * The new episodes of the last days.
 */
@BaseUrl("https://bangumi.bilibili.com")
public interface TimelineService {
    @GET("/api/timeline")
    ApiCall<BangumiApiResponse<BiliTimelineList>> fetchTimelines();
}
