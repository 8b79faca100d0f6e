/*
 * Checks the bangumi tag grid: the gated first load, the five-column layout, paging as focus moves
 * down, opening a tag, asking again after a failed page, a page answer without a list, and the
 * empty and error states. tips() reads the loading-state text and is shared with the tag list
 * test, and focusedCard gives the grid's focused child. Each test starts from a fresh stub set up
 * before it runs.
 */
package com.bilibili.tv.ui.bangumi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bilibili.tv.R;
import com.bilibili.tv.ui.bangumi.tag.BangumiTagActivity;
import com.bilibili.tv.ui.bangumi.tag.BangumiTagListActivity;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class BangumiTagActivityTest {

    @Before
    public void server() {
        Servers.stub();
    }

    /**
     * Returns the tip text only when both it and its grandparent state container are visible, and
     * null otherwise, so callers can assert that no tip is shown.
     */
    static String tips(android.app.Activity activity) {
        TextView tips = activity.findViewById(R.id.loading_tips);
        View state = (View) tips.getParent().getParent();
        return state.getVisibility() == View.VISIBLE && tips.getVisibility() == View.VISIBLE ? tips.getText().toString() : null;
    }

    static View focusedCard(RecyclerView list) {
        return list.getFocusedChild();
    }

    @Test
    public void loadsTheTagsIntoAFiveColumnGridAndOpensOne() throws Exception {
        // The gate is taken before the activity is built, and the loading state is asserted before
        // it is counted down, so those checks see the screen before the first page.
        CountDownLatch gate = Servers.gate();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        BangumiTagActivity activity = Robolectric.buildActivity(BangumiTagActivity.class).setup().get();
        View progress = activity.findViewById(R.id.loading_progress);
        assertEquals(View.VISIBLE, ((View) progress.getParent().getParent()).getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        gate.countDown();
        Run.settle();

        RecyclerView list = activity.findViewById(R.id.tv_recycler_view);
        // The first page fills a five-column grid with 60 tags and focuses position 0.
        assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(60, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertTrue(first.isFocused());
        assertEquals("热血", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.cover)).getDrawable());

        // Right then down from 0 goes 0 to 1, then 1 plus a row of five, giving 6.
        Run.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(6, list.getChildAdapterPosition(focusedCard(list)));
        // Eleven more rows down would reach 6 + 11 × 5 = 61, past the 60 items of the first page,
        // so the next page must have been fetched, bringing the count to 66.
        for (int i = 0; i < 11; i++) {
            Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(66, list.getAdapter().getItemCount());
        int position = list.getChildAdapterPosition(focusedCard(list));
        Run.press(activity, KeyEvent.KEYCODE_ENTER);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BangumiTagListActivity.class.getName(), started.getComponent().getClassName());
        // The tag_id extra is the focused position plus one, and tag_name is the text of that
        // card.
        assertEquals(String.valueOf(position + 1), started.getStringExtra("tag_id"));
        assertEquals(((TextView) focusedCard(list).findViewById(R.id.name)).getText().toString(),
                started.getStringExtra("tag_name"));
    }

    @Test
    public void aFailedLaterPageIsAskedForAgainOnTheNextScroll() throws Exception {
        BangumiTagActivity activity = Run.start(BangumiTagActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.tv_recycler_view);
        // With the host dead, the scroll's page request fails and the grid keeps its 60 tags.
        Servers.deadHost();
        for (int i = 0; i < 12; i++) {
            Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(60, list.getAdapter().getItemCount());
        // Once the stub is back, three rows up and one down make the grid ask for that page again,
        // and the count reaches 66.
        Servers.stub();
        for (int i = 0; i < 3; i++) {
            Run.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        }
        Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(66, list.getAdapter().getItemCount());
    }

    @Test
    public void aLaterPageWithoutAListKeepsTheTagsShown() throws Exception {
        BangumiTagActivity activity = Run.start(BangumiTagActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.tv_recycler_view);
        // The page answer carries code 0 and a total of 66 but no list, and the grid must keep its
        // 60 tags; the one-off server is stopped before the check.
        HttpServer server = Servers.answer("{\"code\":0,\"total\":66}");
        for (int i = 0; i < 12; i++) {
            Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        server.stop(0);
        assertEquals(60, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCatalogShowsTheEmptyViewAndAFailureTheErrorView() throws Exception {
        // An empty tag catalog gives the loading_empty tip, while a dead host gives loading_error
        // and an empty adapter.
        Servers.catalog("{\"tags\":[]}");
        BangumiTagActivity empty = Run.start(BangumiTagActivity.class, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_empty), tips(empty));

        Servers.deadHost();
        BangumiTagActivity failed = Run.start(BangumiTagActivity.class, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_error), tips(failed));
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.tv_recycler_view)).getAdapter().getItemCount());
    }
}
