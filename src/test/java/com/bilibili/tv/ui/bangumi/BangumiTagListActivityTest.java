/*
 * Checks the list of seasons for one bangumi tag: paging, the sort dialog, opening a season's
 * detail, retry after a failed first or later page, and a tag with no seasons. open() starts the
 * screen with the same tag extras the tag grid sends. byScore rebuilds from the stub catalog the
 * order a score sort must give. Every test starts from a fresh stub, and the error tips are read
 * through BangumiTagActivityTest.tips.
 */
package com.bilibili.tv.ui.bangumi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bilibili.tv.R;
import com.bilibili.tv.ui.bangumi.tag.BangumiTagListActivity;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BangumiTagListActivityTest {

    @Before
    public void server() {
        Servers.stub();
    }

    /**
     * Both extras go in as strings, matching how the tag grid passes tag_id and tag_name.
     */
    private static BangumiTagListActivity open(String id, String name) {
        Bundle extras = new Bundle();
        extras.putString("tag_id", id);
        extras.putString("tag_name", name);
        return Run.start(BangumiTagListActivity.class, extras);
    }

    /**
     * Only positions that are laid out can be read, since it goes through findViewByPosition.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_title)).getText().toString();
    }

    /** The titles of the catalog's seasons of a tag, best score first. */
    private static List<String> byScore(int tag) {
        // A season matches when its tags array holds the tag number, and the comparator puts b
        // before a so the highest score comes first.
        List<JSONObject> seasons = new ArrayList<>();
        for (Object o : Servers.stub().catalog().getJSONArray("seasons")) {
            if (((JSONObject) o).getJSONArray("tags").contains(tag)) {
                seasons.add((JSONObject) o);
            }
        }
        seasons.sort((a, b) -> Double.compare(b.getDoubleValue("score"), a.getDoubleValue("score")));
        List<String> titles = new ArrayList<>();
        for (JSONObject s : seasons) {
            titles.add(s.getString("title"));
        }
        return titles;
    }

    @Test
    public void listsTheTagsSeasonsSortsThemAndOpensOne() {
        // Tag 4 opens with its name as the title, a visible subtitle, and 18 seasons in six
        // columns with the first card focused.
        BangumiTagListActivity activity = open("4", "搞笑");
        assertEquals("搞笑", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_subtitle).getVisibility());
        RecyclerView list = activity.findViewById(R.id.list_view);
        assertEquals(6, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals("Silver Spoon Academy", title(list, 0));
        assertTrue(list.getLayoutManager().findViewByPosition(0).isFocused());

        // Three rows down from 0 with six columns reach 18, the first position past the first
        // page, so a second page brings the count to 26.
        for (int i = 0; i < 3; i++) {
            Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(26, list.getAdapter().getItemCount());

        // A long press on the focused card opens a dialog with four options, the first of them
        // selected.
        Run.longPress(activity, KeyEvent.KEYCODE_ENTER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup items = dialog.findViewById(R.id.items);
        assertEquals(4, items.getChildCount());
        assertTrue(items.getChildAt(0).isSelected());
        assertFalse(items.getChildAt(3).isSelected());
        // Three downs reach the last option, and Enter closes the dialog and reloads 18 seasons
        // whose first two titles follow byScore.
        for (int i = 0; i < 3; i++) {
            Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        Run.press(activity, KeyEvent.KEYCODE_ENTER);
        assertFalse(dialog.isShowing());
        assertEquals(18, list.getAdapter().getItemCount());
        List<String> best = byScore(4);
        assertEquals(best.get(0), title(list, 0));
        assertEquals(best.get(1), title(list, 1));

        // Enter on the first card starts the detail screen with a season_id, and a detail built
        // from those extras shows that id.
        Run.press(activity, KeyEvent.KEYCODE_ENTER);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BangumiDetailActivity.class.getName(), started.getComponent().getClassName());
        BangumiDetailActivity detail = Run.start(BangumiDetailActivity.class, started.getExtras());
        String season = started.getStringExtra("season_id");
        assertEquals("番剧 " + season, ((TextView) detail.findViewById(R.id.season)).getText().toString());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndOkLoadsAgain() throws Exception {
        // The host is dead from the start, so the first page fails with the loading_error tip and
        // no items.
        Servers.deadHost();
        BangumiTagListActivity activity = open("1", "热血");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading_error),
                BangumiTagActivityTest.tips(activity));
        RecyclerView list = activity.findViewById(R.id.list_view);
        assertEquals(0, list.getAdapter().getItemCount());

        Servers.stub();
        // With the stub back, pressing center loads again; the tip disappears and tag 1 shows 10
        // seasons.
        Run.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(BangumiTagActivityTest.tips(activity));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLaterPageIsAskedForAgainOnTheNextScroll() throws Exception {
        BangumiTagListActivity activity = open("4", "搞笑");
        RecyclerView list = activity.findViewById(R.id.list_view);
        // Three downs reach 18 while the host is dead, so the count stays 18; after the stub
        // returns, one up and one down ask again and the count reaches 26.
        Servers.deadHost();
        for (int i = 0; i < 3; i++) {
            Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(18, list.getAdapter().getItemCount());
        Servers.stub();
        Run.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(26, list.getAdapter().getItemCount());
    }

    @Test
    public void aTagWithoutSeasonsSaysThereIsNoData() {
        // Tag 66 has no seasons in the stub, which shows the txt_no_data tip.
        BangumiTagListActivity activity = open("66", "连载");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_no_data),
                BangumiTagActivityTest.tips(activity));
    }
}
