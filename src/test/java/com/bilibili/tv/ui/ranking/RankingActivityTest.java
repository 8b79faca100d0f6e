/*
 * Checks the ranking screen: a title list choosing which rank page is shown, the delayed page
 * switch, focus moving into the page and back, the arrow hidden at the last title, and paging
 * within a rank. pageTitles is public and also serves the favourites test; byPlays rebuilds from
 * the stub catalog the order a rank must show. Each test starts from a fresh stub.
 */
package com.bilibili.tv.ui.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bilibili.tv.R;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @Before
    public void server() {
        Servers.stub();
    }

    /** The titles of the page shown, in order. */
    public static List<String> pageTitles(View page) {
        // Only laid-out children are read, so the list holds what is on screen, not the whole
        // adapter.
        RecyclerView list = page.findViewById(R.id.side_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** The catalog's titles of a region (0: all), most played first. */
    private static List<String> byPlays(int rid) {
        // A rid of 0 keeps every video, and the comparator puts b before a so the most played
        // comes first.
        List<JSONObject> videos = new ArrayList<>();
        for (Object o : Servers.stub().catalog().getJSONArray("videos")) {
            if (rid == 0 || ((JSONObject) o).getIntValue("rid") == rid) {
                videos.add((JSONObject) o);
            }
        }
        videos.sort((a, b) -> Long.compare(b.getLongValue("play"), a.getLongValue("play")));
        List<String> titles = new ArrayList<>();
        for (JSONObject v : videos) {
            titles.add(v.getString("title"));
        }
        return titles;
    }

    @Test
    public void titlesPickTheRankShownAndFocusMovesIntoItAndBack() {
        RankingActivity activity = Run.start(RankingActivity.class, null);
        RecyclerView titles = activity.findViewById(R.id.recycler_view);
        assertEquals(5, titles.getChildCount());
        assertTrue(titles.getChildAt(0).isFocused());
        assertTrue(titles.getChildAt(0).isSelected());
        List<String> shown = pageTitles(activity.getCurrentFragment().getView());
        // The first page is compared with only as many of the overall ranking as are laid out.
        assertEquals(byPlays(0).subList(0, shown.size()), shown);

        // Focusing the second title removes the current page at once, and the new one appears only
        // after another 500 ms of looper time.
        titles.getChildAt(1).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getCurrentFragment());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Run.settle();
        assertEquals(byPlays(1), pageTitles(activity.getCurrentFragment().getView()));

        // Right moves focus into the page while the second title stays selected, and left returns
        // focus to the titles.
        Run.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        View focused = activity.getWindow().getDecorView().findFocus();
        assertEquals(R.id.side_list, ((View) focused.getParent()).getId());
        assertTrue(titles.getChildAt(1).isSelected());
        Run.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(titles.hasFocus());

        // The arrow is visible at the fourth title and becomes invisible at the fifth, the last,
        // where a further down leaves focus in place.
        View arrow = activity.findViewById(R.id.iv_arrow);
        titles.getChildAt(3).requestFocus();
        Run.settle();
        assertEquals(View.VISIBLE, arrow.getVisibility());
        Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(titles.getChildAt(4).isFocused());
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(titles.getChildAt(4).isFocused());
    }

    @Test
    public void aRankPagesOnAsItScrolls() {
        RankingActivity activity = Run.start(RankingActivity.class, null);
        // The first rank page holds 20 items; five downs page on until every video of the catalog
        // is listed and the count is no longer 20.
        Run.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        RecyclerView list = activity.getCurrentFragment().getView().findViewById(R.id.side_list);
        assertEquals(20, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(byPlays(0).size(), list.getAdapter().getItemCount());
        assertNotNull(activity.getCurrentFragment());
        assertFalse(list.getAdapter().getItemCount() == 20);
    }
}
