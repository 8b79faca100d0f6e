/*
 * Starts VideoMoreEpisodeActivity with videos from the stub catalog and checks the cover, the page
 * count, the tab strip, D-pad movement between tabs and episode list, and the intent sent to the
 * player. video() copies a catalog entry and points its cover at the stub server. start() builds
 * the extras through the activity's own createIntent. tabs() reads tab labels until getTabAt
 * returns null. Video 170018 has 45 pages split into tabs of 20, while 170001 has no page list.
 */
package com.bilibili.tv.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bilibili.tv.R;
import com.bilibili.tv.api.video.BiliVideoDetail;
import com.bilibili.tv.player.PlayerActivity;
import com.bilibili.tv.stub.StubServer;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;
import com.bilibili.tv.widget.PagerSlidingTabStrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoMoreEpisodeActivityTest {
    private StubServer server;

    @Before
    public void server() {
        server = Servers.stub();
    }

    /** The catalog's video as a list of the app hands it over, with its cover on the server. */
    private BiliVideoDetail video(long aid) {
        for (int i = 0; i < server.catalog().getJSONArray("videos").size(); i++) {
            JSONObject v = server.catalog().getJSONArray("videos").getJSONObject(i);
            if (v.getLongValue("aid") == aid) {
                // The put lands on the copy, so the catalog read by later lookups keeps its own
                // cover value.
                v = (JSONObject) v.clone();
                v.put("cover", server.base() + "/cover/av" + aid + ".png");
                return v.toJavaObject(BiliVideoDetail.class);
            }
        }
        // An aid missing from the catalog fails the test here, instead of later with a null.
        throw new IllegalArgumentException("no video " + aid);
    }

    private static VideoMoreEpisodeActivity start(BiliVideoDetail video) {
        // Going through createIntent keeps the extras under the keys the activity itself defines.
        return Run.start(VideoMoreEpisodeActivity.class,
                VideoMoreEpisodeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), video).getExtras());
    }

    private static List<String> tabs(VideoMoreEpisodeActivity activity) {
        PagerSlidingTabStrip strip = activity.findViewById(R.id.tab_strip);
        List<String> tabs = new ArrayList<>();
        // Stops at the first null tab, so an empty strip gives an empty list.
        for (int i = 0; strip.getTabAt(i) != null; i++) {
            tabs.add(((TextView) strip.getTabAt(i)).getText().toString());
        }
        return tabs;
    }

    @Test
    public void showsTheCoverThePageCountAndTabsOfTwentyPages() {
        VideoMoreEpisodeActivity activity = start(video(170018));
        assertNotNull(((ImageView) activity.findViewById(R.id.cover)).getDrawable());
        assertEquals("共 45 集", ((TextView) activity.findViewById(R.id.page_count)).getText().toString());
        // 45 pages at 20 per tab give 1-20, 21-40 and a short last tab, 41-45.
        assertEquals(List.of("1-20", "21-40", "41-45"), tabs(activity));
        assertTrue(((PagerSlidingTabStrip) activity.findViewById(R.id.tab_strip)).getTabAt(0).isFocused());
    }

    @Test
    public void focusOverTheTabsSwitchesTheListAndOkPlaysThatPage() {
        VideoMoreEpisodeActivity activity = start(video(170018));
        ViewPager pager = activity.findViewById(R.id.pager);
        PagerSlidingTabStrip strip = activity.findViewById(R.id.tab_strip);
        // Focus starts on the first tab and the pager follows it: two rights reach page 2 and one
        // left returns to 1.
        Run.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Run.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, pager.getCurrentItem());
        Run.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, pager.getCurrentItem());

        Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down enters the second tab's list at part 21, and right moves on to part 22.
        Run.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        View focused = activity.getWindow().getDecorView().findFocus();
        assertEquals("22. Part 22", ((TextView) focused).getText().toString());
        // back up from the list: the tab of the list shown takes the focus again
        Run.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(strip.getTabAt(1).isFocused());
        assertEquals(1, pager.getCurrentItem());

        // Down and right reach part 22 again; Enter starts PlayerActivity with that page and the
        // whole video.
        Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Run.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Run.press(activity, KeyEvent.KEYCODE_ENTER);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        BiliVideoDetail.Page page = started.getParcelableExtra("bundle_page");
        assertEquals(17001822, page.mCid);
        assertEquals(170018, ((BiliVideoDetail) started.getParcelableExtra("bundle_video_detail")).mAvid);
    }

    @Test
    public void aVideoWithoutPagesShowsTheEmptyTips() {
        VideoMoreEpisodeActivity activity = start(video(170001));
        // Confirms the precondition: this video really has no page list, which is why the empty
        // tips appear.
        assertNull(video(170001).mPageList);
        TextView tips = activity.findViewById(R.id.loading_tips);
        assertTrue(tips.isShown());
        assertEquals(activity.getString(R.string.loading_empty), tips.getText().toString());
        assertEquals(List.of(), tabs(activity));
    }

    @Test
    public void withoutExtrasItSaysParamsErrorAndFinishes() {
        // An empty bundle carries no video, so the activity shows the params error toast and
        // finishes.
        VideoMoreEpisodeActivity activity = Run.start(VideoMoreEpisodeActivity.class, new Bundle());
        assertEquals(activity.getString(R.string.params_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
