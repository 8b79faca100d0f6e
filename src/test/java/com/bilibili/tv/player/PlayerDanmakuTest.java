/*
 * Follows danmaku from the stub server into the player screen's DanmakuPlayerDFM and back out
 * through the sending API. played starts PlayerActivity for a page and returns the items the
 * danmaku player was given, and comment builds the form fields of a new danmaku. The tests check
 * how the served danmaku are parsed, that a signed-in user's post carries the key and reappears on
 * the next load, and that an anonymous post is refused.
 */
package com.bilibili.tv.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import app.nativelib.BiliAccount;
import app.nativelib.DanmakuItem;
import app.nativelib.FlagDanmakuItem;

import com.alibaba.fastjson.JSONObject;
import com.bilibili.tv.api.danmaku.BiliApiDanmakuSender;
import com.bilibili.tv.api.video.BiliVideoDetail;
import com.bilibili.tv.stub.StubServer;
import com.bilibili.tv.ui.account.LoginActivity;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.videoplayer.core.danmaku.DanmakuPlayerDFM;

@RunWith(RobolectricTestRunner.class)
public class PlayerDanmakuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void server() throws Exception {
        server = Servers.stub();
        Run.registerMedia();
    }

    /** What the danmaku player of the page's player screen was given. */
    private static List<DanmakuItem> played(long cid) {
        BiliVideoDetail.Page page = new BiliVideoDetail.Page();
        page.mCid = cid;
        PlayerActivity activity = Run.start(PlayerActivity.class, PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), new BiliVideoDetail(), page).getExtras());
        return ((DanmakuPlayerDFM) activity.mDanmakuPlayer).getDanmakus().getItems();
    }

    private static Map<String, String> comment(String text) {
        Map<String, String> body = new HashMap<>();
        body.put("text", text);
        body.put("type", "5");
        // time is given in seconds here; the loaded item reports it in milliseconds, so 20.5 s
        // comes back as 20500.
        body.put("time", "20.5");
        return body;
    }

    @Test
    public void playingAPageHandsItsDanmakuToTheDanmakuPlayer() {
        List<DanmakuItem> items = played(17000202);
        assertEquals(5, items.size());
        long[] times = new long[5];
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) {
            times[i] = items.get(i).getTime();
            types[i] = items.get(i).getType();
        }
        // Items come back in time order, with times in milliseconds.
        assertArrayEquals(new long[]{1500, 3000, 5000, 8000, 10000}, times);
        assertArrayEquals(new int[]{1, 6, 5, 4, 7}, types);
        assertEquals("steady hands & a good pen", items.get(1).text.toString());
        assertEquals("<3 the whiskers", items.get(2).text.toString());
        assertEquals(0xFFFF0000, items.get(2).textColor);
        // The last item is a FlagDanmakuItem, and translationDuration belongs to that subtype.
        assertEquals(1000, ((FlagDanmakuItem) items.get(4)).translationDuration);
    }

    @Test
    public void aSignedInUsersCommentIsPostedWithTheKeyAndTheNextLoadHasIt() throws Exception {
        // Signs in by the QR flow on LoginActivity as catalog user alice, so the sending call has
        // a key to attach.
        Run.confirmQr(Run.start(LoginActivity.class, null), "alice");
        assertTrue(BiliAccount.get(app).isLoggedIn());

        JSONObject data = BiliApiDanmakuSender.sendDanmaku(app, "17000202", "170002", comment("new from alice"));
        // dmid is the id the server answered with for the new danmaku.
        assertEquals(17000202009L, data.getLongValue("dmid"));
        List<DanmakuItem> items = played(17000202);
        // The next load of the page has the five served items plus the new one, which comes last
        // because 20.5 s is the latest time.
        assertEquals(6, items.size());
        assertEquals("new from alice", items.get(5).text.toString());
        assertEquals(20500, items.get(5).getTime());
        assertEquals(5, items.get(5).getType());
        // stored as alice's: the key was hers
        assertEquals(1001, server.catalog().getJSONObject("danmaku").getJSONArray("17000202").getJSONObject(8).getIntValue("mid"));
    }

    @Test
    public void withoutSigningInTheCommentIsSentWithoutAKeyAndRefused() throws Exception {
        assertFalse(BiliAccount.get(app).isLoggedIn());
        try {
            BiliApiDanmakuSender.sendDanmaku(app, "17000202", "170002", comment("anonymous"));
            fail();
        } catch (IllegalStateException e) {
            // The server's refusal, code -101 with its message, surfaces as an
            // IllegalStateException.
            assertEquals("code -101: 账号未登录", e.getMessage());
        }
        // Nothing was stored: the page still loads five items.
        assertEquals(5, played(17000202).size());
    }
}
