/*
 * Checks the favourites screen: a signed-in user's favourites split by region in a side list,
 * focus moving between the title list and the page, and the message shown when nobody is signed
 * in. Page titles are read through RankingActivityTest.pageTitles, and each test starts from a
 * fresh stub.
 */
package com.bilibili.tv.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bilibili.tv.R;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;
import com.bilibili.tv.ui.ranking.RankingActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Before
    public void server() {
        Servers.stub();
    }

    @Test
    public void theSignedInUsersFavouritesArePagedByRegion() {
        // Signing in before the screen starts makes it load alice's favourites.
        Run.signIn("alice", "alice123");
        FavoriteActivity activity = Run.start(FavoriteActivity.class, null);
        RecyclerView titles = activity.findViewById(R.id.recycler_side_titles);
        // Five region titles, the first being the all-favourites entry, and the first page lists
        // six videos.
        assertEquals(5, titles.getChildCount());
        assertEquals("全部收藏", ((TextView) titles.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("Hand-drawn cat animation", "Guitar solo in the rain", "How video codecs work",
                "Speedrun of a classic platformer", "Animation school final project", "Lo-fi beats to study to"),
                RankingActivityTest.pageTitles(activity.getCurrentFragment().getView()));

        // Right moves focus into the page's side_list while the first title stays selected, and
        // left brings focus back to that title.
        Run.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        View focused = activity.getWindow().getDecorView().findFocus();
        assertEquals(R.id.side_list, ((View) focused.getParent()).getId());
        assertTrue(titles.getChildAt(0).isSelected());
        Run.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(titles.getChildAt(0).isFocused());

        // Focusing the fifth title and settling shows a page with one video.
        titles.getChildAt(4).requestFocus();
        Run.settle();
        assertEquals(Collections.singletonList("Speedrun of a classic platformer"),
                RankingActivityTest.pageTitles(activity.getCurrentFragment().getView()));
    }

    @Test
    public void notSignedInThePageSaysSo() {
        // Without a sign-in the page shows the favorite_need_login tip, and right leaves focus on
        // the first title.
        FavoriteActivity activity = Run.start(FavoriteActivity.class, null);
        TextView tips = activity.getCurrentFragment().getView().findViewById(R.id.loading_tips);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.favorite_need_login), tips.getText().toString());
        Run.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        RecyclerView titles = activity.findViewById(R.id.recycler_side_titles);
        assertTrue(titles.getChildAt(0).isFocused());
    }
}
