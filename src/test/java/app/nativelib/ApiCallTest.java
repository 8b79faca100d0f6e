/*
 * Runs the rank and region API interfaces against a local stub server under Robolectric, checking
 * paging, ordering, region filters and the error path against the stub's data. Each test starts
 * the stub first and builds its services through ServiceGenerator. Calls run synchronously through
 * execute, except in the error case, which uses enqueue.
 */
package app.nativelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bilibili.okretro.GeneralResponse;
import com.bilibili.tv.api.area.BiliVideoV2;
import com.bilibili.tv.api.area.FirstPageVideos;
import com.bilibili.tv.api.area.RegionService;
import com.bilibili.tv.api.rank.BiliRankV2;
import com.bilibili.tv.api.rank.RankApiService;
import com.bilibili.tv.stub.StubServer;
import com.bilibili.tv.tools.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    @Before
    public void server() {
        StubServer.start();
    }

    @Test
    public void rankingComesInTheAskedOrderAndPage() throws Exception {
        RankApiService rank = ServiceGenerator.createService(RankApiService.class);
        List<BiliRankV2> byPlay = rank.getOriginRankVideoList("play", 1, 30).execute().body().data;
        // The stub's play ranking holds 28 entries, fewer than the page size of 30, and the short
        // page is not padded.
        assertEquals(28, byPlay.size());
        List<BiliRankV2> second = rank.getOriginRankVideoList("play", 2, 10).execute().body().data;
        // Page 2 of size 10 starts at index 10 of the first list, so the offset is (page - 1) *
        // size.
        assertEquals(byPlay.get(10).aid, second.get(0).aid);
        List<BiliRankV2> byDate = rank.getOriginRankVideoList("pubdate", 1, 30).execute().body().data;
        // Sorting by pubdate must put a different video first than sorting by play.
        assertTrue(byDate.get(0).aid != byPlay.get(0).aid);
        // Cover URLs are built from the aid, so each file is named av plus the id.
        assertTrue(byPlay.get(0).cover.endsWith("/cover/av" + byPlay.get(0).aid + ".png"));

        List<BiliRankV2> region = rank.getCategoryRankVideoList(3, 1, 5).execute().body().data;
        assertEquals(5, region.size());
        assertEquals("Lo-fi beats to study to", rank.getCategoryRankVideoList(3, 1, 1).execute().body().data.get(0).title);
    }

    @Test
    public void regionListsKeepToTheirRegion() throws Exception {
        RegionService regions = ServiceGenerator.createService(RegionService.class);
        List<BiliVideoV2> music = regions.getVideoList(3, 1, 20, "hot", null, "tv").execute().body().data;
        assertEquals(8, music.size());
        List<BiliVideoV2> tech = regions.getDynamicVideo(36, 1, 20, "tv").execute().body().data;
        assertEquals(8, tech.size());
        for (BiliVideoV2 v : tech) {
            // Region 36's dynamic list holds only ids 170017 to 170024, which are the eight
            // entries counted above.
            assertTrue(v.aid >= 170017 && v.aid <= 170024);
        }
        FirstPageVideos first = regions.getHotVideoList(null, 1, null, "tv").execute().body().data;
        assertEquals(4, first.newestVideo.size());
        assertEquals(4, first.recommendVideo.size());
        // Only the presence of a body is checked for the region list.
        assertNotNull(regions.getRegionList("1").execute().body());
    }

    @Test
    public void aServerErrorReachesTheErrorPathOnTheMainThread() {
        // Slot 0 receives a success and slot 1 an error; an array lets the anonymous callback
        // store them.
        final Object[] seen = new Object[2];
        // Region 999 is unknown to the stub, so the call fails with HTTP 404.
        ServiceGenerator.createService(RankApiService.class).getCategoryRankVideoList(999, 1, 20)
                .enqueue(new ApiCallback<GeneralResponse<List<BiliRankV2>>>() {
                    @Override
                    public void onSuccess(GeneralResponse<List<BiliRankV2>> result) {
                        seen[0] = result;
                    }

                    @Override
                    public void onError(Throwable t) {
                        seen[1] = t;
                        // The error callback must run on the main looper.
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                    }
                });
        // The asserts below read what the callback stored, so the queued work must have run by
        // this point.
        Run.settle();
        assertNull(seen[0]);
        assertEquals(404, ((HttpException) seen[1]).code());
    }
}
