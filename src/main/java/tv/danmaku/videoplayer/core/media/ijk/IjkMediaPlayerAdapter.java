/*
 * Builds and configures an IjkMediaPlayer for the video framework from an IVideoParams and its
 * extra Bundle, creates the matching video view, and later tears the player down. Creation sets
 * decoder, extradata, protocol and tracker options, then resolves an on-disk cache file and map
 * under the app cache directory, capped by free disk space. Static state shared by all instances
 * makes the first cache setup in a process delete leftover files in the cache directory. On
 * destroy the player is released, its listeners are cleared, and the cache file is moved into a
 * backup directory that a background handler empties. Players are never reused: onStop destroys an
 * Ijk player and onReusePlayer yields null.
 */
package tv.danmaku.videoplayer.core.media.ijk;

import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.nativelib.BackgroundHandlers;

import java.io.File;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;
import tv.danmaku.videoplayer.core.media.PlayerReleaseEventManager;
import tv.danmaku.videoplayer.core.media.resource.MediaSource;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;
import tv.danmaku.videoplayer.core.videoview.AbsVideoViewPlayerAdapter;
import tv.danmaku.videoplayer.core.videoview.GLVideoView;
import tv.danmaku.videoplayer.core.videoview.IVideoParams;
import tv.danmaku.videoplayer.core.videoview.IVideoViewController;
import tv.danmaku.videoplayer.core.videoview.SurfaceVideoView;
import tv.danmaku.videoplayer.core.videoview.TextureVideoView;

public class IjkMediaPlayerAdapter extends AbsVideoViewPlayerAdapter {
    private static final String TAG = "IjkMediaPlayerAdapter";

    private static final String IJK_CACHE_BAK_DIR = "video_bak";

    /**
     * mLock guards mNeedCheckCacheDir, which every adapter in the process shares; it starts at 1
     * and drops to 0 after the first cache-directory cleanup, so that cleanup happens once.
     */
    private static final Object mLock = new Object();
    private static int mNeedCheckCacheDir = 1;
    /**
     * Cached after the first successful directory creation; stays unset when mkdir fails, so the
     * next call tries again.
     */
    private static String mVideoCacheDirector;

    /**
     * Set by createMediaPlayer and cleared by onDestroy; null means there is nothing to release.
     */
    private IMediaPlayer mMediaPlayer;

    private String mCacheMapAbsolutePath;
    /**
     * Set by setIjkCachePath even when caching ends up disabled, so handleCacheFile still acts on
     * this path at destroy time.
     */
    private String mCacheFileAbsolutePath;
    /**
     * Byte cap computed by evaluateDiskSpace and passed to the player as cache_max_capacity.
     */
    private long mCacheSpace = 0l;

    private File mCacheFileBakDir;

    /**
     * Runs on a background handler and deletes each entry listed in the backup directory,
     * including the cache file just renamed into it. list() returns null on an I/O error, in which
     * case nothing is deleted.
     */
    private Runnable mDeleteCacheFileRunnable  = new Runnable() {
        @Override
        public void run() {
            synchronized (this) {
            if (mCacheFileBakDir != null && mCacheFileBakDir.exists() && mCacheFileBakDir.isDirectory()) {
                String[] fileNames = mCacheFileBakDir.list();
                if (fileNames == null) {
                    return;
                }

                for (int i=0;i<fileNames.length;i++){
                    File file = new File(mCacheFileBakDir + "/" + fileNames[i]);
                    file.delete();
                }
            }
        }
        }
    };

    /**
     * Reported by getConfig; true until a created player's config says otherwise.
     */
    private boolean mUseIjkMediaCodec = true;

    @Override
    public IMediaPlayer createMediaPlayer(Context context, @NonNull PlayerConfig config, Object... args) {
        BLog.i(TAG, "Create IjkPlayer");
        // Only the first extra argument is inspected; without an IVideoParams there, no player is
        // built and null is returned.
        if (args.length > 0 && args[0] instanceof IVideoParams) {
            IVideoParams videoParams = (IVideoParams)args[0];
            // The bundle may be null, in which case every bundle-driven option below keeps its
            // default.
            Bundle bundle = videoParams.getExtra(null);

            IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer(IjkPluginLibLoader.getInstance(context), context);
            ijkMediaPlayer.setOnTrackerListener(new IjkMediaPlayerTrackerHelp(), context);
            // The tracker reports nothing until it has a play mode (0 is unknown): 1 on demand, 2 live.
            ijkMediaPlayer.initIjkMediaPlayerTracker(null, videoParams.isLive() ? 2 : 1, null, 0, null, 0, 0, null);
            IjkMediaCodecSelector ijkMediaCodecSelector = new IjkMediaCodecSelector(context);

            boolean startOnPrepared = false;
            if (bundle != null) {
                startOnPrepared = bundle.getBoolean("start-on-prepared", false);
            }
            // Always set, so the player gets an explicit 0 when no bundle or key is present.
            ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", startOnPrepared ? 1 : 0);

            if (bundle != null) {
                String headVideo = bundle.getString("video-extradata", "");
                String headAudio = bundle.getString("audio-extradata", "");
                BLog.i(TAG, "video head: " + headVideo + ", " + headAudio);
                // Extradata is enabled only when both the video and audio strings are non-empty
                // and the helper allows it; otherwise use-extradata is explicitly turned off.
                if (!TextUtils.isEmpty(headVideo) && !TextUtils.isEmpty(headAudio) && IjkOptionsHelper.extraDataEnable()) {
                    ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "use-extradata", 1l);
                    ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "async-init-decoder", 1l);
                    ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "video-extradata", headVideo);
                    ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "audio-extradata", headAudio);
                    ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "ijkmeta-delay-init", "1");
                } else {
                    ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "use-extradata", 0l);
                }

                // For preload, the preloaded file and map paths are written into config so that
                // configIjkCache, run further down, uses them and asks the player to parse the
                // map.
                boolean isVideoPreload = bundle.getBoolean("is_video_preload", false);
                if (isVideoPreload) {
                    config.mParseCacheMap = true;
                    config.mCacheFilePath = bundle.getString("preload_video_path", "");
                    config.mCacheMapPath = bundle.getString("preload_map_path", "");
                }
            }

            MediaSource mediaSource = videoParams.getMediaSource();
            boolean useIjkMediaCodecAsFirstOption = mediaSource.videoType == 12;
            if (useIjkMediaCodecAsFirstOption) {
                // This is set before IjkOptionsHelper.applyOptions runs.
                ijkMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1l);
            }

            IjkOptionsHelper.applyOptions(ijkMediaPlayer, videoParams, config);
            boolean asyncInitMc = IjkOptionsHelper.asyncInitMediacodecEnable();
            if (asyncInitMc) {
                useIjkMediaCodecAsFirstOption = mediaSource.videoType == 12;
            }

            ijkMediaPlayer.setOnMediaCodecSelectListener(ijkMediaCodecSelector);

            // Limits the protocols the format layer may open to this list, and turns off automatic
            // reconnect.
            ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "protocol_whitelist", "ijkio,async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data");
            ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "http-tcp-hook", "ijktcphook");
            ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "reconnect", "0");
            ijkMediaPlayer.setLogEnabled(true);

            // Must follow the preload branch, which fills the config paths that this call reads
            // and then overwrites.
            configIjkCache(ijkMediaPlayer, context, config);
            // Read after applyOptions and cache setup, so getConfig reports whatever value config
            // holds at this point.
            mUseIjkMediaCodec = config.mUseIJKMediaCodec;
            mMediaPlayer = ijkMediaPlayer;
            return ijkMediaPlayer;
        }

        BLog.e(TAG, "Null video params");
        return null;
    }

    @Override
    public IVideoViewController createVideoView(Context context, int videoViewType) {
        IVideoViewController videoView;
        // Type 1 gives a SurfaceVideoView, 2 a TextureVideoView and 3 a GLVideoView; any other
        // value throws.
        switch (videoViewType) {
            case 1:
                videoView = new SurfaceVideoView(context);
                break;

            case 2:
                videoView = new TextureVideoView(context);
                break;

            case 3:
                videoView = new GLVideoView(context);
                break;
            default:
                throw new IllegalArgumentException("Unknown VideoView type: " + videoViewType);
        }

        return videoView;
    }

    @Override
    public boolean isThisPlayerAvailable(Context context, @NonNull PlayerConfig config) {
        // getConfig writes the same player value, so a config it returns selects this adapter
        // again.
        return 2 == config.mPlayer;
    }

    @Override
    public PlayerConfig getConfig() {
        PlayerConfig config = new PlayerConfig();
        config.mPlayer = 2;
        config.mUseIJKMediaCodec = mUseIjkMediaCodec;
        return config;
    }

    @Override
    public void onDestroy() {
        // Order matters: listeners are told of shutdown, the player is released, its cache file is
        // moved aside, callbacks are cleared, and the end is announced. Nulling the field makes a
        // second call do nothing.
        if (mMediaPlayer != null) {
            PlayerReleaseEventManager.getInstance().notifyPlayerWillShutDown(mMediaPlayer);

            mMediaPlayer.release();
            handleCacheFile();
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnBufferingUpdateListener(null);
            mMediaPlayer.setOnInfoListener(null);
            mMediaPlayer.setOnSeekCompleteListener(null);
            if (mMediaPlayer instanceof IjkMediaPlayer) {
                ((IjkMediaPlayer)mMediaPlayer).setOnNativeInvokeListener(null);
            }

            PlayerReleaseEventManager.getInstance().notifyPlayerDidShutDown(mMediaPlayer);
            mMediaPlayer = null;
            BLog.i(TAG, "release ijk player");
        }
    }

    public String getDefaultVideoCacheDirector(Context context) {
        // Lazily resolves <app cache dir>/ijkvideo. A plain file with that name is deleted and
        // replaced by a directory. If creation fails, the result is null or empty, and callers
        // then fall back to other paths or disable the cache.
        if (TextUtils.isEmpty(mVideoCacheDirector)) {
            String cache = context.getCacheDir().getAbsolutePath();
            String path = cache + "/ijkvideo";
            File file = new File(path);
            if (!file.exists()) {
                if (file.mkdir()) {
                    mVideoCacheDirector = path;
                }
            } else if (file.isFile()) {
                file.delete();
                if (file.mkdir()) {
                    mVideoCacheDirector = path;
                }
            } else {
                mVideoCacheDirector = path;
            }
        }

        return mVideoCacheDirector;
    }

    /**
     * Unwraps a MediaPlayerProxy one level to find an Ijk player inside.
     */
    private boolean isIjkPlayer(IMediaPlayer mediaPlayer) {
        if (mediaPlayer instanceof IjkMediaPlayer) {
            return true;
        } else if (mediaPlayer instanceof MediaPlayerProxy) {
            IMediaPlayer internal = ((MediaPlayerProxy) mediaPlayer).getInternalMediaPlayer();
            return internal instanceof IjkMediaPlayer;
        }

        return false;
    }

    /**
     * Three cases. With a configured cache file, that file is used, and the map comes from config
     * or from the default directory. With no file but a default directory, names carry the
     * boot-time stamp, e.g. 123456 gives ".../ijkvideo/video_cache.123456" and
     * ".../ijkvideo/video_cache_map.123456". With neither, file caching is closed.
     */
    private void configIjkCache(IjkMediaPlayer ijkMediaPlayer, Context context, @NonNull PlayerConfig config) {
        // One timestamp is read up front so the cache file and its map get the same suffix.
        long timeSinceBoot = SystemClock.elapsedRealtime();
        String defaultDirector = getDefaultVideoCacheDirector(context);

        if (config.mParseCacheMap) {
            ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "parse_cache_map", 1l);
        }

        if (!TextUtils.isEmpty(config.mCacheFilePath)) {
            setIjkCachePath(ijkMediaPlayer, config.mCacheFilePath);
            if (!TextUtils.isEmpty(config.mCacheMapPath)) {
                mCacheMapAbsolutePath = config.mCacheMapPath;
                ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "cache_map_path", mCacheMapAbsolutePath);
            } else if (!TextUtils.isEmpty(defaultDirector)) {
                mCacheMapAbsolutePath = defaultDirector + "/video_cache_map." + timeSinceBoot;
            }
        } else if (!TextUtils.isEmpty(defaultDirector)) {
            String path = defaultDirector + "/video_cache." + timeSinceBoot;
            setIjkCachePath(ijkMediaPlayer, path);

            if (!TextUtils.isEmpty(config.mCacheMapPath)) {
                mCacheMapAbsolutePath = config.mCacheMapPath;
                ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "cache_map_path", mCacheMapAbsolutePath);
            } else if (!TextUtils.isEmpty(defaultDirector)) {
                mCacheMapAbsolutePath = defaultDirector + "/video_cache_map." + timeSinceBoot;
                ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "cache_map_path", mCacheMapAbsolutePath);
            }
        } else {
            ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "cache_file_close", 1l);
        }

        // The resolved paths are written back into config and may be null when no cache was set
        // up.
        config.mCacheMapPath = mCacheMapAbsolutePath;
        config.mCacheFilePath = mCacheFileAbsolutePath;
    }

    /**
     * Only the first call in the process does work. It deletes every plain file in the directory
     * except the current cache file, which is set just before this call; subdirectories such as
     * the backup directory are left alone. The flag is cleared even when the directory is missing.
     */
    private void deleteCacheDir(final String cacheDirctor) {
        synchronized (mLock) {
            if (mNeedCheckCacheDir > 0) {
                File cacheDir = new File(cacheDirctor);
                if (cacheDir.exists() && cacheDir.isDirectory()) {
                    String[] files = cacheDir.list();
                    for (int i=0;files != null && i<files.length;i++) {
                        String fileName = cacheDirctor + "/" + files[i];
                        if (!fileName.equals(mCacheFileAbsolutePath)) {
                            File file = new File(fileName);
                            if (file.isFile()) {
                                file.delete();
                            }
                        }
                    }
                }

                mNeedCheckCacheDir = 0;
            }
        }
    }

    /**
     * Allows caching only when half the free space exceeds 100 MB, and caps the cache at 512 MB.
     * Example: 600 MB free gives 300 MB, so mCacheSpace is 300 MB; 2 GB free gives 1 GB, capped to
     * 512 MB; 150 MB free gives 75 MB, so the result is false. A StatFs that fails on a bad path
     * also yields false.
     */
    private boolean evaluateDiskSpace(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }

        long spaceLimit = 100 * 1024 * 1024l;//100MB
        long sizeContinuousLimit = 512 * 1024 * 1024l;//512MB
        long remainingSpace = 0;
        StatFs statFs;
        try {
            statFs = new StatFs(dir);
        } catch (RuntimeException e) {
            return false;
        }

        // The long getters exist from API 18; on older versions the int block size is cast to long
        // before multiplying, so large volumes don't overflow int.
        if (Build.VERSION.SDK_INT >= 18) {
            remainingSpace = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } else {
            remainingSpace = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        }

        remainingSpace = remainingSpace/2;
        if (remainingSpace > spaceLimit) {
            mCacheSpace = remainingSpace > sizeContinuousLimit ? sizeContinuousLimit : remainingSpace;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any failure (empty path, no parent directory, too little space) ends at the final option,
     * which closes the cache file. The path field is set beforehand regardless.
     */
    private void setIjkCachePath(IjkMediaPlayer ijkMediaPlayer, String cacheFilePath) {
        mCacheFileAbsolutePath = cacheFilePath;
        if (!TextUtils.isEmpty(mCacheFileAbsolutePath)) {
            File file = new File(mCacheFileAbsolutePath);
            String dir = file.getParent();
            if (!TextUtils.isEmpty(dir)) {
                deleteCacheDir(dir);

                if (evaluateDiskSpace(dir)) {
                    ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "cache_file_close", 0l);
                    ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "cache_file_path", mCacheFileAbsolutePath);
                    ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "cache_max_capacity", mCacheSpace);
                    return;
                }
            }
        }

        ijkMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "cache_file_close", 1l);
    }

    /**
     * Deletes the map file, then renames the cache file into a "video_bak" directory beside it
     * with a boot-time suffix. Deletion of the backup contents is posted to background handler 3
     * rather than done on the calling thread.
     */
    private void handleCacheFile() {
        if (TextUtils.isEmpty(mCacheFileAbsolutePath)) {
            return;
        }

        if (!TextUtils.isEmpty(mCacheMapAbsolutePath)) {
            File mapFile = new File(mCacheMapAbsolutePath);
            if (mapFile.exists()) {
                mapFile.delete();
            }
        }

        File file = new File(mCacheFileAbsolutePath);
        if (file.exists() && file.isFile()) {
            String parentDir = file.getParent();
            String bakDir = parentDir + "/" + IJK_CACHE_BAK_DIR;
            mCacheFileBakDir = new File(bakDir);

            if (!mCacheFileBakDir.exists()) {
                mCacheFileBakDir.mkdir();
            }

            if (mCacheFileBakDir.exists()) {
                long timeSinceBoot = SystemClock.elapsedRealtime();
                // The rename result is not checked; the cleanup is posted either way and empties
                // whatever the backup directory holds.
                file.renameTo(new File(bakDir + "/video_bak." + timeSinceBoot));
                BackgroundHandlers.getHandler(3).post(mDeleteCacheFileRunnable);
            }
        }
    }

    @Override
    public IMediaPlayer onReusePlayer(Context context, Object... args) {
        // Always null, so callers must create a new player.
        return null;
    }

    @Override
    public void onStop() {
        // Applies both to a direct Ijk player and to one wrapped in a MediaPlayerProxy; any other
        // player is left running.
        if (isIjkPlayer(mMediaPlayer)) {
            onDestroy();
            BLog.i(TAG, "Ijk player can not be reused, release it!");
        }
    }
}
