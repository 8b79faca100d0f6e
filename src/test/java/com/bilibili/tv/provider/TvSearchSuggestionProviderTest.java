/*
 * Queries the app's search-suggestion provider through Run.query, which uses the framework's
 * suggest path and selection, and reads the cells by column name. An empty text lists the saved
 * recent queries, and an av number yields one video row. A word yields the stub server's matches,
 * and a server answer that cannot be parsed yields no server rows.
 */
package com.bilibili.tv.provider;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.provider.SearchRecentSuggestions;

import com.bilibili.tv.stub.StubServer;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvSearchSuggestionProviderTest {
    /**
     * Run.query looks the provider up by this authority to decide whether to use the suggest path.
     */
    private static final String AUTHORITY = "com.bilibili.tv.provider.TvSearchSuggestionProvider";

    @Before
    public void server() {
        Servers.stub();
    }

    private static String cell(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    @Test
    public void emptyTextListsTheRecentQueries() throws Exception {
        new SearchRecentSuggestions(RuntimeEnvironment.getApplication(), AUTHORITY,
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).saveRecentQuery("piano", null);
        // saveRecentQuery returns at once and saves on a background thread, so the test waits
        // before querying.
        Thread.sleep(300);
        Cursor c = Run.query(AUTHORITY, "");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("piano", cell(c, SearchManager.SUGGEST_COLUMN_QUERY));
        assertEquals("piano", cell(c, SearchManager.SUGGEST_COLUMN_TEXT_1));
    }

    @Test
    public void anAvNumberGivesItsVideoRow() throws Exception {
        Cursor c = Run.query(AUTHORITY, "av170001");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("av170001", cell(c, SearchManager.SUGGEST_COLUMN_QUERY));
        // The number part is wrapped in the highlight markup, and the row links to the video by
        // its number.
        assertEquals("av<em class=\"suggest_high_light\">170001</em>", cell(c, SearchManager.SUGGEST_COLUMN_TEXT_1));
        assertEquals("bilibili://video/170001", cell(c, SearchManager.SUGGEST_COLUMN_TEXT_2_URL));
        // A bare number finds the same video, while 0 finds none.
        assertEquals(1, Run.query(AUTHORITY, "170001").getCount());
        assertEquals(0, Run.query(AUTHORITY, "0").getCount());
    }

    @Test
    public void aWordGivesTheServersMatchesUpToTwenty() throws Exception {
        Cursor c = Run.query(AUTHORITY, "cat");
        // Each row has four columns and cat gives two rows; a word that matches more, such as e,
        // is cut to 20.
        assertEquals(4, c.getColumnCount());
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("cat", cell(c, SearchManager.SUGGEST_COLUMN_QUERY));
        assertEquals("Hand-drawn cat animation", cell(c, SearchManager.SUGGEST_COLUMN_TEXT_1));
        assertEquals(20, Run.query(AUTHORITY, "e").getCount());
    }

    @Test
    public void anAnswerTheParserCannotReadGivesNoServerRows() throws Exception {
        HttpServer broken = Servers.answer("{\"result\":{}}");
        try {
            assertEquals(0, Run.query(AUTHORITY, "cat").getCount());
        } finally {
            broken.stop(0);
            // Restarts the normal stub so later tests are not left with the broken server.
            StubServer.start();
        }
    }
}
