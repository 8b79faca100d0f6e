/*
 * Checks that IjkDashDataSource files a DASH bundle by the suffix after dash_video_. Each stream
 * bundle holds an id array and a base-URL bundle keyed by each id as a string. Kinds missing from
 * the bundle, such as 265 or flv, and backup URLs that were never supplied come back null.
 */
package tv.danmaku.ijk.media.player.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IjkDashDataSourceTest {
    /**
     * One stream with a single id, its URL stored under that id's decimal string, for example 64
     * under "64".
     */
    private static Bundle stream(int id, String url) {
        Bundle urls = new Bundle();
        urls.putString(String.valueOf(id), url);
        Bundle stream = new Bundle();
        stream.putIntArray("dash_id", new int[] {id});
        stream.putBundle("dash_base_url", urls);
        return stream;
    }

    @Test
    public void theBundleIsUnpackedByStreamKind() {
        Bundle dash = new Bundle();
        dash.putBundle("dash_video_264", stream(64, "http://upos.example/64.m4s"));
        dash.putBundle("dash_video_audio", stream(30280, "http://upos.example/a.m4s"));
        IjkDashDataSource source = new IjkDashDataSource();
        // Entries are looked up by the suffix after dash_video_, e.g. "264" and "audio".
        source.setIjkDashDataSource(dash, 30280, 64);
        assertArrayEquals(new int[] {64}, source.getIdArray("264"));
        assertEquals("http://upos.example/a.m4s", source.getBaseUrl("audio").getString("30280"));
        assertNull(source.getIdArray("265"));
        assertNull(source.getBackupUrl0("264"));
        assertNull(source.getBaseUrl("flv"));
    }
}
