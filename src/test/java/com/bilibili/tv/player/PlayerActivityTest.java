/*
 * Starts PlayerActivity for one catalog page under Robolectric and inspects the video view and the
 * actual media player behind it. The start helper builds the activity's own intent and can pick a
 * player and a view type through extras. The player helper unwraps the commander held in the
 * view's mPlayer field down to the IMediaPlayer. The tests cover every player and view pairing
 * through to BACK, a player taken over by a second screen, aspect-ratio fitting, and a page the
 * server does not know.
 */
package com.bilibili.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bilibili.tv.R;
import com.bilibili.tv.api.video.BiliVideoDetail;
import com.bilibili.tv.tools.Run;
import com.bilibili.tv.tools.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.videoplayer.core.commander.IPlayerCommander;
import tv.danmaku.videoplayer.core.media.PlayerProxyUtils;
import tv.danmaku.videoplayer.core.media.android.AndroidMediaPlayer;
import tv.danmaku.videoplayer.core.videoview.GLVideoView;
import tv.danmaku.videoplayer.core.videoview.IVideoView;
import tv.danmaku.videoplayer.core.videoview.SurfaceVideoView;
import tv.danmaku.videoplayer.core.videoview.TextureVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void server() throws Exception {
        // Each test needs the stub server, and the media it serves registered with the shadow
        // player, before any activity starts, so durations and sizes come from the files.
        Servers.stub();
        Run.registerMedia();
    }

    private static PlayerActivity start(long cid, String player, String viewType) {
        BiliVideoDetail.Page page = new BiliVideoDetail.Page();
        page.mCid = cid;
        Bundle extras = PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), new BiliVideoDetail(), page).getExtras();
        // Without a player argument neither extra is set, so the activity's defaults apply.
        if (player != null) {
            extras.putString("player", player);
            extras.putString("view_type", viewType);
        }
        return Run.start(PlayerActivity.class, extras);
    }

    private static IMediaPlayer player(PlayerActivity activity) {
        // mPlayer is read by reflection, and getActualPlayer strips the proxy so the class check
        // sees the real player.
        IPlayerCommander commander = ReflectionHelpers.getField(activity.mVideoView, "mPlayer");
        return PlayerProxyUtils.getActualPlayer(commander.getPlayer());
    }

    @Test
    public void playsThePageOnEachPlayerAndViewUntilBack() {
        Class<?>[] views = {SurfaceVideoView.class, TextureVideoView.class, GLVideoView.class};
        for (String player : new String[]{"1", "2"}) {
            // View types 1, 2 and 3 map to views[0], views[1] and views[2]: surface, texture and
            // GL.
            for (int type = 1; type <= 3; type++) {
                PlayerActivity activity = start(17000202, player, String.valueOf(type));
                // This label is passed to each assertion, so a failure names which of the six
                // combinations broke.
                String at = "player " + player + ", view " + type;
                assertEquals(at, 3, activity.mVideoView.getState());
                assertEquals(at, views[type - 1], activity.mVideoView.getView().getClass());
                IMediaPlayer mp = player(activity);
                assertEquals(at, player.equals("1") ? AndroidMediaPlayer.class : IjkMediaPlayer.class, mp.getClass());
                assertTrue(at, mp.isPlaying());
                assertTrue(at, mp.getDataSource().endsWith("/media/17000202.mp4"));
                // 75 000 ms is the duration registerMedia read from the page file's MP4 header.
                assertEquals(at, 75_000, mp.getDuration());

                Run.press(activity, KeyEvent.KEYCODE_BACK);
                assertEquals(at, 0, activity.mVideoView.getState());
                assertNull(at, activity.mVideoView.getView());
                // Release shows differently per player: the Android shadow records isReleased,
                // while the other player's data source is cleared.
                assertTrue(at, mp instanceof AndroidMediaPlayer ? ((AndroidMediaPlayer) mp).isReleased() : mp.getDataSource() == null);
                assertTrue(at, activity.isFinishing());
            }
        }
    }

    @Test
    public void aPlayerAnotherScreenTookIsOpenedOnceAgainOnStart() {
        PlayerActivity activity = start(17000202, null, null);
        // another screen's android player takes over
        start(17000202, "1", "1");
        assertNull(activity.mVideoView.getView());
        activity.mVideoView.start();
        // Runs one main-looper task at a time, so the loop stops as soon as the view reports state
        // 1 rather than after all pending work has run.
        while (activity.mVideoView.getState() != 1) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        IMediaPlayer opening = player(activity);
        // again while the new player opens
        activity.mVideoView.start();
        shadowOf(Looper.getMainLooper()).idle();
        // A second start while the player is opening must keep that same player rather than open
        // another.
        assertSame(opening, player(activity));
        assertTrue(opening.isPlaying());
        assertEquals(TextureVideoView.class, activity.mVideoView.getView().getClass());
    }

    @Test
    public void fitsTheVideoIntoItsParentByTheRatioAsked() {
        PlayerActivity activity = start(17000202, null, null);
        // the defaults: the ijk player on a texture view
        assertTrue(player(activity) instanceof IjkMediaPlayer);
        View view = activity.mVideoView.getView();
        assertEquals(TextureVideoView.class, view.getClass());
        activity.mVideoView.setAspectRatio(IVideoView.AspectRatio.RATIO_4_3_INSIDE);
        // 4:3 inside a 1280 x 720 frame keeps the full height and narrows the width: 720 x 4 / 3 =
        // 960.
        activity.mVideoView.resetAspectRatio(1280, 720);
        assertEquals(960, view.getLayoutParams().width);
        assertEquals(720, view.getLayoutParams().height);

        FrameLayout container = activity.findViewById(R.id.video_container);
        // Measuring the container at exactly the frame size shows that the parent honours the 960
        // x 720 layout parameters.
        container.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        assertEquals(960, view.getMeasuredWidth());
        assertEquals(720, view.getMeasuredHeight());
    }

    @Test
    public void aPageTheServerDoesNotKnowShowsTheError() {
        // cid 99 is not in the stub's catalog.
        PlayerActivity activity = start(99, null, null);
        TextView tips = activity.findViewById(R.id.loading_tips);
        assertTrue(tips.isShown());
        assertEquals(activity.getString(R.string.loading_error), tips.getText().toString());
        // No video view is made, and the screen stays open to show the error.
        assertNull(activity.mVideoView);
        assertFalse(activity.isFinishing());
    }
}
