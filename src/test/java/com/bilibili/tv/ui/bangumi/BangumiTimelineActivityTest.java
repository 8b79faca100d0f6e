/*
 * Checks the bangumi timeline: episodes grouped under date headers, focus starting on the first
 * card, the header colour following the focused day, and opening a card's season. rows() flattens
 * the laid-out children into header labels and title/subtitle pairs, and color() reads a header's
 * text colour. A custom catalog in the second test shows which days fall under today's header and
 * which under the other header.
 */
package com.bilibili.tv.ui.bangumi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.tv.R;
import com.bilibili.tv.ui.bangumi.time.BangumiTimelineActivity;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BangumiTimelineActivityTest {

    @Before
    public void server() {
        Servers.stub();
    }

    /** Each row: "#label" for a date header, else the card's title and subtitle. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView label = v.findViewById(R.id.label);
            // A child counts as a header when it has a label view; any other child must have both
            // a title and a subtitle.
            rows.add(label != null ? "#" + label.getText()
                    : ((TextView) v.findViewById(R.id.title)).getText() + "/" + ((TextView) v.findViewById(R.id.subtitle)).getText());
        }
        return rows;
    }

    /**
     * The day marking is read as the label's current text colour.
     */
    private static int color(View header) {
        return ((TextView) header.findViewById(R.id.label)).getCurrentTextColor();
    }

    @Test
    public void groupsEpisodesByDayAndMarksTheFocusedDay() {
        BangumiTimelineActivity activity = Run.start(BangumiTimelineActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> rows = rows(list);
        assertEquals("#今天", rows.get(0));
        assertEquals("Neon Samurai/更新至第8话", rows.get(1));
        assertEquals("Silver Spoon Academy/已完结", rows.get(2));
        // Row 4 is the next header, and its label must be a two-digit month and day.
        assertTrue(rows.get(4).matches("#\\d\\d月\\d\\d日"));
        View firstCard = list.getLayoutManager().findViewByPosition(1);
        // Focus starts on the first card at position 1, not on the header at 0.
        assertTrue(firstCard.isFocused());
        assertTrue(((ImageView) firstCard.findViewById(R.id.cover_image)).getDrawable() != null);

        int selected = RuntimeEnvironment.getApplication().getColor(R.color.timeline_selected);
        int normal = RuntimeEnvironment.getApplication().getColor(R.color.timeline_normal);
        View today = list.getLayoutManager().findViewByPosition(0);
        View yesterday = list.getLayoutManager().findViewByPosition(4);
        assertEquals(selected, color(today));
        // Down from position 1 lands on 5, the first card under the header at 4, and the selected
        // colour moves from today's header to that one.
        Run.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(5, list.getChildAdapterPosition(list.getFocusedChild()));
        assertEquals(normal, color(today));
        assertEquals(selected, color(yesterday));

        Run.press(activity, KeyEvent.KEYCODE_ENTER);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BangumiDetailActivity.class.getName(), started.getComponent().getClassName());
        // Enter on that card opens the detail screen for season 20015.
        assertEquals("20015", started.getStringExtra("season_id"));
    }

    @Test
    public void sevenDayOldEpisodesJoinTodayAndOlderOnesGoUnderOther() throws Exception {
        // Three seasons aired 0, 7 and 10 days ago: the 7-day one is listed with today's, the
        // 10-day one sits last under the other header, and the finished flag replaces B's
        // episode-count subtitle.
        Servers.catalog("{\"seasons\":[{\"season_id\":1,\"title\":\"A\",\"episodes\":3},"
                + "{\"season_id\":2,\"title\":\"B\",\"episodes\":5,\"finished\":true},{\"season_id\":3,\"title\":\"C\",\"episodes\":1}],"
                + "\"timeline\":[{\"season_id\":1,\"days_ago\":0,\"hour\":8},{\"season_id\":2,\"days_ago\":7,\"hour\":8},"
                + "{\"season_id\":3,\"days_ago\":10,\"hour\":8}]}");
        BangumiTimelineActivity activity = Run.start(BangumiTimelineActivity.class, null);
        List<String> rows = rows((RecyclerView) activity.findViewById(R.id.recycler_view));
        assertEquals("#今天", rows.get(0));
        assertEquals("A/更新至第3话", rows.get(1));
        assertEquals("B/已完结", rows.get(2));
        assertEquals("#更早", rows.get(rows.size() - 2));
        assertEquals("C/更新至第1话", rows.get(rows.size() - 1));
    }
}
