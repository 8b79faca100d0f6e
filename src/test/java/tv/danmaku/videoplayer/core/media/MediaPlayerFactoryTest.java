/*
 * Exercises the player core as a video view uses it: MediaPlayerFactory makes the view and player,
 * MediaCenter hands out and takes back players, and PlayerCommander wraps the player the test
 * drives. The View helper keeps that order (createVideoView, obtainPlayer, factory listener,
 * commander, display binding, openVideo), and release undoes it, recording lifecycle events as
 * they arrive. Robolectric shadows supply durations, sizes and disk space, and idle() advances the
 * main looper clock so playback time passes. Each test registers the factory with 1 beforehand and
 * unregisters it afterwards. The last test runs a third-party adapter through ThirdPartyPlayers.
 */
package tv.danmaku.videoplayer.core.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.media.tencent.SimpleMediaPlayer2;
import tv.danmaku.videoplayer.core.commander.IPlayerCommander;
import tv.danmaku.videoplayer.core.commander.PlayerCommander;
import tv.danmaku.videoplayer.core.media.android.AndroidMediaPlayer;
import tv.danmaku.videoplayer.core.media.ijk.IjkMediaPlayerAdapter;
import tv.danmaku.videoplayer.core.media.ijk.IjkOptionsHelper;
import tv.danmaku.videoplayer.core.media.mediacenter.IPlayerLifecycleMonitor;
import tv.danmaku.videoplayer.core.media.mediacenter.MediaCenter;
import tv.danmaku.videoplayer.core.media.resource.MediaSource;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;
import tv.danmaku.videoplayer.core.videoview.AbsVideoParams;
import tv.danmaku.videoplayer.core.videoview.AbsVideoViewPlayerAdapter;
import tv.danmaku.videoplayer.core.videoview.IVideoView;
import tv.danmaku.videoplayer.core.videoview.IVideoViewController;
import tv.danmaku.videoplayer.core.videoview.SurfaceVideoView;

/** The player core driven as BaseVideoView drives it: factory, MediaCenter, commander. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerFactoryTest {
    /**
     * Every source, every shadow entry and every openVideo call uses this one URL, so shadow data
     * registered for it applies to all players.
     */
    private static final String URL = "http://upos.example/v/170001.mp4";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One params object per test instance; the third-party test reads back the type tag written
     * into its source.
     */
    private final Params params = new Params(URL);
    private IMediaPlayerFactory factory;

    /** The params a screen hands over: one source, the ijk hook of an on-demand http video. */
    static class Params extends AbsVideoParams {
        final MediaSource source = new MediaSource();

        Params(String url) {
            source.mUrl = url;
        }

        @Override
        public MediaSource getMediaSource() {
            return source;
        }

        @Override
        public boolean isLive() {
            return false;
        }

        @Override
        public boolean isEnableMediaCodecHandleResolutionChange() {
            return false;
        }

        @Override
        public String applyUriHookForIjkPlayer(String uri) {
            // The prefix lets the ijk test see in the player's data source that the hook was
            // applied.
            return "async:ijkhttphook:" + uri;
        }
    }

    /** A view's monitor: records the events and, as BaseVideoView does, pauses on 30235 and lets go on 1 and 4. */
    class View implements IPlayerLifecycleMonitor {
        /**
         * Event numbers in the order they arrive, compared as a whole list in the tests.
         */
        final List<Integer> events = new ArrayList<>();
        IPlayerCommander player;
        IVideoViewController view;

        /**
         * The view must exist before MediaCenter obtains a player for this monitor; the factory
         * listener, the commander and the display binding follow, and openVideo comes last.
         */
        IPlayerCommander open(PlayerConfig config, int viewType) throws Exception {
            view = factory.createVideoView(context, viewType, config);
            IMediaPlayer created = MediaCenter.getInstance().obtainPlayer(factory, context, config, this, params, view);
            factory.addPlayerStateChangedListener(this);
            // View type 1 and third-party configs use the player as created; anything else is
            // wrapped in TextureMediaPlayer, and PlayerProxyUtils.getActualPlayer reaches the
            // inner player in both cases.
            player = PlayerCommander.create(viewType == 1 || config.is3rd() ? created : new TextureMediaPlayer(created));
            view.onBindDisplayTarget(player.getPlayer());
            player.openVideo(context, params, Uri.parse(URL));
            return player;
        }

        void start() {
            player.start();
            // MediaCenter is given the inner player, the same object obtainPlayer returned, not
            // the wrapper.
            MediaCenter.getInstance().setActive(PlayerProxyUtils.getActualPlayer(player.getPlayer()));
        }

        /**
         * Returns at once once released, so both the event handler and a test may call it.
         */
        void release() {
            if (player == null) {
                return;
            }
            factory.removePlayerStateChangedListener(this);
            // Hands the inner player back to MediaCenter, lets the commander release its side, and
            // clears player, which makes a later call a no-op.
            MediaCenter.getInstance().releasePlayer(factory, PlayerProxyUtils.getActualPlayer(player.getPlayer()), this);
            player.onRelease();
            player = null;
        }

        @Override
        public void onEvent(int event, Object... args) {
            events.add(event);
            // On 30235 it pauses only a player that is playing; on 1 or 4 it releases, which also
            // removes this listener.
            if (event == 30235 && player.isPlaying()) {
                player.pause();
            } else if (event == 1 || event == 4) {
                release();
            }
        }
    }

    /** A library's adapter for its own player (mPlayer 3), handed in by its caller. */
    public static class TencentAdapter extends AbsVideoViewPlayerAdapter {
        /**
         * The last player created, kept so onStop and onDestroy can release it once.
         */
        private TencentPlayer mPlayer;

        @Override
        public IVideoViewController createVideoView(Context context, int type) {
            return new SurfaceVideoView(context);
        }

        @Override
        public PlayerConfig getConfig() {
            PlayerConfig config = new PlayerConfig();
            // Sets the mPlayer value that isThisPlayerAvailable accepts, so the adapter claims the
            // configs it makes itself.
            config.mPlayer = 3;
            return config;
        }

        @Override
        public IMediaPlayer onReusePlayer(Context context, Object... objects) {
            // Offers no player for reuse.
            return null;
        }

        @Override
        public boolean isThisPlayerAvailable(Context context, PlayerConfig config) {
            return config.mPlayer == 3;
        }

        @Override
        public void onStop() {
            // Stopping releases the player just as destroying does.
            onDestroy();
        }

        @Override
        public void onDestroy() {
            // Clears the field after release, so a second call does nothing.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }

        @Override
        public IMediaPlayer createMediaPlayer(Context context, PlayerConfig config, Object... params) {
            return mPlayer = new TencentPlayer();
        }
    }

    /** The library's player: it plays whatever source it is given, at the quality set before. */
    static class TencentPlayer extends SimpleMediaPlayer2 {
        /**
         * Record what the core asked of the player, for the third-party test to read back.
         */
        String source;
        String quality;
        boolean preparing;
        boolean released;

        @Override
        public void setDataSource(String path) {
            source = path;
            // Joins the quality key and name at the moment the source arrives, so the test can see
            // they were set before it.
            quality = mQualityDefnKey + " " + mQualityDefnName;
        }

        @Override
        public void prepareAsync() {
            preparing = true;
        }

        @Override
        public void release() {
            released = true;
        }

        /**
         * The remaining overrides do nothing or report zero, since only the source, quality,
         * prepare and release are checked.
         */
        @Override
        public void setDisplay(SurfaceHolder sh) {
        }

        @Override
        public String getDataSource() {
            return source;
        }

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void reset() {
        }

        @Override
        public void seekTo(long msec) {
        }

        @Override
        public long getCurrentPosition() {
            return 0;
        }

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public int getVideoWidth() {
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public void setVolume(float leftVolume, float rightVolume) {
        }

        @Override
        public void setScreenOnWhilePlaying(boolean screenOn) {
        }

        @Override
        public MediaInfo getMediaInfo() {
            return null;
        }
    }

    @Before
    public void register() {
        // each test has the cache directory of a new process
        ReflectionHelpers.setStaticField(IjkMediaPlayerAdapter.class, "mVideoCacheDirector", null);
        // The factory comes from getInstance, so registering with 1 here is matched by
        // unregistering after each test.
        factory = MediaPlayerFactory.getInstance();
        factory.register(1);
    }

    @After
    public void unregister() {
        factory.unregister(1);
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; idle(0) only runs work
     * that is already due, such as a posted prepare.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theAndroidPlayerPlaysAndASecondPlayerTakesOver() throws Exception {
        // Gives the shadow player a 60 000 ms duration and no preparation delay for the URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        PlayerConfig config = new PlayerConfig();
        config.mPlayer = 1;
        View first = new View();
        // View type 2 with mPlayer 1 gives the Android player wrapped in TextureMediaPlayer.
        IPlayerCommander player = first.open(config, 2);
        AndroidMediaPlayer android = (AndroidMediaPlayer) PlayerProxyUtils.getActualPlayer(player.getPlayer());
        idle(0);
        assertTrue(android.isPrepared());
        assertEquals(60_000, player.getDuration());
        assertEquals("android: HW", MediaInfoHolder.getVideoDecoderInline(player.getMediaInfo()));

        first.start();
        // Ten seconds of looper time after start move the shadow player to 10 000 ms.
        idle(10_000);
        assertTrue(player.isPlaying());
        assertEquals(10_000, player.getCurrentPosition());
        player.pause();
        // A seek while paused jumps to 30 000 and stays there through another second.
        player.seekTo(30_000);
        idle(1_000);
        assertFalse(player.isPlaying());
        assertEquals(30_000, player.getCurrentPosition());

        View second = new View();
        // When the second view opens, the first view hears 1, releases its player in its handler,
        // and so also gets 30236.
        second.open(config, 1);
        assertEquals(List.of(30233, 30234, 1, 30236), first.events);
        assertTrue(android.isReleased());
        AndroidMediaPlayer secondAndroid = (AndroidMediaPlayer) PlayerProxyUtils.getActualPlayer(second.player.getPlayer());
        idle(0);
        second.start();
        // Starting the second view adds no event beyond those from opening.
        assertEquals(List.of(30233, 30234), second.events);

        second.release();
        // Its own release adds 30236, the same event the first view got when it let go.
        assertEquals(List.of(30233, 30234, 30236), second.events);
        assertTrue(secondAndroid.isReleased());
    }

    @Test
    public void theAndroidPlayerIsReleasedWithItsSurfaceAndListenersStayForTheNextPlayer() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        final List<Integer> events = new ArrayList<>();
        // This listener is added directly on the factory and is never removed, unlike a View's, so
        // it keeps hearing events across players.
        factory.addPlayerStateChangedListener((event, args) -> events.add(event));
        new View().open(new PlayerConfig(), 2);
        PlayerConfig config = new PlayerConfig();
        config.mPlayer = 1;
        View view = new View();
        AndroidMediaPlayer android = (AndroidMediaPlayer) PlayerProxyUtils.getActualPlayer(view.open(config, 1).getPlayer());
        // the ijk player made first is released for the android one, and the listener hears it
        assertEquals(List.of(3, 4), events);

        // Destroying the surface through every registered holder callback must release the Android
        // player bound to it.
        SurfaceView surface = (SurfaceView) view.view.getView();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        assertTrue(android.isReleased());
    }

    @Test
    public void theIjkPlayerIsSetUpFromItsOptionsAndReportsWhatItDoes() throws Exception {
        // Registers 100 000 free and available blocks for the ijk cache path in the shadow StatFs.
        File cacheDir = new File(context.getCacheDir(), "ijkvideo");
        ShadowStatFs.registerStats(cacheDir, 100_000, 100_000, 100_000);
        // The duration and 1280x720 size registered for the URL reappear below as the player's
        // duration and resolution.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(URL), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(URL), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(URL), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        PlayerConfig config = new PlayerConfig();
        View view = new View();
        final int[] completions = new int[1];
        // Type 3 is not 1 and the config is not third-party, so the ijk player comes wrapped.
        IPlayerCommander player = view.open(config, 3);
        player.setOnCompletionListener(mp -> completions[0]++);

        IjkMediaPlayer ijk = (IjkMediaPlayer) PlayerProxyUtils.getActualPlayer(player.getPlayer());
        assertEquals("async:ijkhttphook:" + URL, ijk.getDataSource());
        // Options are read back by category and name: user agent, a connect timeout of 15 000 000
        // µs (15 s), buffering water marks, and a cache file under cacheDir that is also recorded
        // on the config.
        assertEquals(IjkOptionsHelper.SYSTEM_HTTP_UA, ijk.getOption(1, "user_agent"));
        assertEquals("15000000", ijk.getOption(1, "connect_timeout"));
        assertEquals("500,1000,2000,4000,5000", ijk.getOption(4, "buffering-water-mark-string"));
        assertTrue(cacheDir.isDirectory());
        assertTrue(config.mCacheFilePath.startsWith(cacheDir + "/video_cache."));
        assertEquals(config.mCacheFilePath, ijk.getOption(1, "cache_file_path"));
        assertEquals("0", ijk.getOption(1, "cache_file_close"));

        idle(0);
        assertEquals(60_000, player.getDuration());
        MediaInfoHolder info = new MediaInfoHolder();
        info.mVideoWidth = player.getVideoWidth();
        info.mVideoHeight = player.getVideoHeight();
        info.mVideoSarNum = player.getVideoSarNum();
        info.mVideoSarDen = player.getVideoSarDen();
        info.mMediaInfo = player.getMediaInfo();
        // 1280 by 720 with a 1:1 sample aspect ratio.
        assertEquals("1280x720 [SAR 1:1]", info.getResolution());
        assertEquals("V3: ijkplayer", info.getPlayerInline());
        assertEquals("N/A", info.getVideoDecoderInline());
        view.start();
        idle(10_000);
        assertEquals(10_000, player.getCurrentPosition());
        player.pause();
        // Five seconds of paused time leave the position at 10 000.
        idle(5_000);
        assertEquals(10_000, player.getCurrentPosition());
        // From 55 000, six seconds run past the 60 000 end: playback stops at the duration and the
        // completion listener fires exactly once.
        player.seekTo(55_000);
        view.start();
        idle(6_000);
        assertFalse(player.isPlaying());
        assertEquals(60_000, player.getCurrentPosition());
        assertEquals(1, completions[0]);

        view.release();
        // 30234 appears twice, matching the two start calls.
        assertEquals(List.of(30233, 30234, 30234, 30236), view.events);
        List<String> rows = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            // Only the text before the first comma is compared, so the later fields of each log
            // line don't affect the check.
            rows.add(item.msg.substring(0, item.msg.indexOf(',')));
        }
        assertEquals(List.of("001595 [1", "001595 [2", "001595 [11", "001595 [12", "001595 [13", "001595 [14"), rows);
    }

    @Test
    public void aSourceThePlayerCannotOpenIsAnErrorAndTheFactoryLetsThePlayerGo() throws Exception {
        // The retriever shadow throws for the URL, so after idle the ijk player reports an error
        // instead of preparing.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(URL), new IllegalArgumentException());
        final List<Integer> errors = new ArrayList<>();
        final View view = new View();
        IPlayerCommander player = view.open(new PlayerConfig(), 2);
        final IMediaPlayer ijk = PlayerProxyUtils.getActualPlayer(player.getPlayer());
        // Passes the error on to the factory as a view would, and returns true to mark it handled.
        player.setOnErrorListener((mp, what, extra) -> {
            errors.add(what);
            errors.add(extra);
            factory.onError(ijk, what, extra);
            return true;
        });
        idle(0);
        // The error arrives once, as what 1 with extra -1004.
        assertEquals(List.of(1, -1004), errors);
        // The view hears 3 and then 4, releases in its handler and gets 30236; afterwards the
        // player's data source is null.
        assertEquals(List.of(30233, 3, 4, 30236), view.events);
        assertNull(ijk.getDataSource());
    }

    @Test
    public void aRegisteredThirdPartyPlayerIsChosenAndGetsItsQualityBeforeItsSource() throws Exception {
        // Registers TencentAdapter under 7; its isThisPlayerAvailable accepts the mPlayer 3 set
        // below.
        ThirdPartyPlayers.register(7, TencentAdapter.class);
        PlayerConfig config = new PlayerConfig();
        config.mPlayer = 3;
        List<Map> definitions = new ArrayList<>();
        View view = new View();
        // Third-party configs skip the texture wrapper, so getPlayer returns the TencentPlayer
        // itself.
        IPlayerCommander player = view.open(config, 1);
        // act takes a command name and its argument; here the listener collects each definition
        // map announced.
        player.act("SetOnVideoDefnChangedListener", (IVideoView.OnVideoDefnChangedListener) definitions::add);
        TencentPlayer tencent = (TencentPlayer) player.getPlayer();
        assertEquals(URL, tencent.source);
        // The quality was already set when setDataSource ran, and the source's mTypeTag carries
        // the same key, shd.
        assertEquals("shd 超清 720P", tencent.quality);
        assertEquals("shd", params.source.mTypeTag);
        assertTrue(tencent.preparing);

        Map<String, String> defns = Map.of("shd", "超清 720P");
        // One extra-info notification reaches the listener once, carrying the map itself.
        tencent.notifyOnExtraInfo(SimpleMediaPlayer2.ON_EXTRA_INFO, defns);
        assertEquals(List.of(defns), definitions);
        view.release();
        // Releasing the view must release the adapter's player too.
        assertTrue(tencent.released);
    }
}
