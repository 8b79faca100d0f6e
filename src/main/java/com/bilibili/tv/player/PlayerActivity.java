/*
 * Plays one page of a video full screen. initViews reads the video and page from the Intent and
 * asks for the play index. A playable answer goes to play, which builds a BaseVideoView on a
 * player factory registered under this activity's hashCode, hands it the first segment's URL, then
 * calls loadDanmakus. onBackPressed stops playback and unregisters the factory under the same
 * hashCode, so register and unregister stay paired.
 */
package com.bilibili.tv.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.nativelib.ApiCallback;
import app.nativelib.Converter;
import app.nativelib.DanmakuCollection;
import app.nativelib.DanmakuContext;
import app.nativelib.DanmakuDisplayer;
import app.nativelib.DanmakuTime;
import app.nativelib.DataSource;
import app.nativelib.NumberParser;
import app.nativelib.ServiceGenerator;
import app.nativelib.ToastHelper;

import com.bilibili.lib.media.resource.MediaResource;
import com.bilibili.lib.media.resource.PlayIndex;
import com.bilibili.okretro.GeneralResponse;
import com.bilibili.tv.R;
import com.bilibili.tv.api.danmaku.DanmakuApiService;
import com.bilibili.tv.api.video.BiliVideoDetail;
import com.bilibili.tv.api.video.VideoApiService;
import com.bilibili.tv.player.basic.context.VideoViewParams;
import com.bilibili.tv.ui.base.BaseActivity;
import com.bilibili.tv.ui.base.LoadingImageView;

import okhttp3.ResponseBody;
import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.videoplayer.core.danmaku.BiliDanmukuParser;
import tv.danmaku.videoplayer.core.danmaku.DanmakuPlayerCreator;
import tv.danmaku.videoplayer.core.danmaku.DanmakuStrategy;
import tv.danmaku.videoplayer.core.danmaku.IDanmakuPlayer;
import tv.danmaku.videoplayer.core.media.IMediaPlayerFactory;
import tv.danmaku.videoplayer.core.media.MediaPlayerFactory;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;
import tv.danmaku.videoplayer.core.videoview.BaseVideoView;
import tv.danmaku.videoplayer.core.videoview.IVideoView;

/**
 * The player screen: looks up where a page's media is and plays it over the whole screen until
 * BACK, with the page's danmaku handed to a danmaku player. The extras "player" (1 system, 2 ijk)
 * and "view_type" (1 surface, 2 texture, 3 GL) choose the player and its view; without them the
 * defaults of PlayerConfig and BaseVideoView hold.
 */
public class PlayerActivity extends BaseActivity {
    private static final String TAG = "PlayerActivity";
    static final String EXTRA_VIDEO = "bundle_video_detail";
    static final String EXTRA_PAGE = "bundle_page";
    static final String EXTRA_PLAYER = "player";
    static final String EXTRA_VIEW_TYPE = "view_type";

    BiliVideoDetail mVideo;
    BiliVideoDetail.Page mPage;
    /**
     * Null until play runs, and onBackPressed uses that to know whether a factory was registered.
     */
    BaseVideoView mVideoView;
    IDanmakuPlayer mDanmakuPlayer;
    private IMediaPlayerFactory mFactory;
    private FrameLayout mContainer;
    private LoadingImageView mLoadingView;

    /**
     * Both objects are Parcelable and travel as extras. The player and view_type extras are not
     * set here and stay absent unless a caller adds them.
     */
    public static Intent createIntent(Context context, BiliVideoDetail video, BiliVideoDetail.Page page) {
        return new Intent(context, PlayerActivity.class).putExtra(EXTRA_VIDEO, video).putExtra(EXTRA_PAGE, page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mVideo = getIntent().getParcelableExtra(EXTRA_VIDEO);
        mPage = getIntent().getParcelableExtra(EXTRA_PAGE);
        // The page's cid drives both network calls, so a missing page ends the screen at once. A
        // missing video only costs the aid, which is sent as 0.
        if (mPage == null) {
            ToastHelper.showToastShort(this, R.string.params_error);
            finish();
            return;
        }
        mContainer = findView(R.id.video_container);
        // Overlays the video container with a spinner until playback is prepared or an error is
        // shown.
        mLoadingView = LoadingImageView.attachTo(mContainer);
        mLoadingView.showLoading();
        ServiceGenerator.createService(VideoApiService.class).getPlayUrl(mVideo == null ? 0 : mVideo.mAvid, mPage.mCid)
                .enqueue(new ApiCallback<GeneralResponse<PlayIndex>>() {
                    // Answers true once the activity is finishing, for example after BACK.
                    @Override
                    public boolean isCancel() {
                        return isFinishing();
                    }

                    @Override
                    public void onSuccess(GeneralResponse<PlayIndex> result) {
                        // A null response or null data still builds a MediaResource, whose
                        // isPlayable answers false, so both cases end on the error view.
                        MediaResource resource = new MediaResource(result == null ? null : result.data);
                        if (resource.isPlayable()) {
                            play(resource);
                        } else {
                            mLoadingView.showError();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mLoadingView.showError();
                    }
                });
    }

    /** A BaseVideoView on the chosen player and view, started once prepared. */
    private void play(MediaResource resource) {
        VideoViewParams params = new VideoViewParams();
        params.mMediaResource = resource;
        PlayerConfig config = new PlayerConfig();
        // The config's current mPlayer is the fallback argument, so without the extra the config
        // keeps its own choice.
        config.mPlayer = NumberParser.parseInt(getIntent().getStringExtra(EXTRA_PLAYER), config.mPlayer);
        DisplayMetrics display = getResources().getDisplayMetrics();
        mFactory = MediaPlayerFactory.getInstance();
        // Registered under this activity's hashCode, the same key given to BaseVideoView and later
        // to unregister in onBackPressed.
        mFactory.register(hashCode());
        // Sized to the full display, with the picture adjusted to the content's aspect ratio.
        mVideoView = new BaseVideoView(params, mFactory, display.widthPixels, display.heightPixels,
                IVideoView.AspectRatio.RATIO_ADJUST_CONTENT, hashCode());
        mVideoView.setCodecConfig(config);
        // As with the player, the view's current type is the fallback when view_type is absent.
        mVideoView.createVideoView(this, NumberParser.parseInt(getIntent().getStringExtra(EXTRA_VIEW_TYPE), mVideoView.getVideoViewType()));
        mVideoView.attachTo(mContainer, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listeners go on before setVideoURI, so they are in place before loading begins.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mLoadingView.hideLoading();
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                mLoadingView.showError();
                return true;
            }
        });
        // isPlayable has already proven the segment list non-empty, so get(0) finds an element;
        // only that first segment is played.
        mVideoView.setVideoURI(Uri.parse(resource.getPlayIndex().mSegmentList.get(0).mUrl));
        // Danmaku loading starts only once a playable resource exists, and it reuses the same
        // config and display size.
        loadDanmakus(config, display);
    }

    /** The page's danmaku from the server, parsed off the main thread for the video's area. */
    private void loadDanmakus(PlayerConfig config, final DisplayMetrics display) {
        // The danmaku player is created before the request, so onSuccess always finds it set.
        mDanmakuPlayer = DanmakuPlayerCreator.create(DanmakuStrategy.DANMAKU_ENGINE_DEFAULT, config, null);
        ServiceGenerator.createService(DanmakuApiService.class).getDanmakus(mPage.mCid)
                .setParser(new Converter<DanmakuCollection>() {
                    @Override
                    public DanmakuCollection convert(ResponseBody body) {
                        // Runs as the call's parser on the response body: the stream is loaded,
                        // given a fresh context, a timer at 0 and a displayer the size of the
                        // screen, then parsed into a collection.
                        return new BiliDanmukuParser().load(new DataSource(body.byteStream())).setConfig(new DanmakuContext())
                                .setTimer(new DanmakuTime(0)).setDisplayer(new DanmakuDisplayer(display.widthPixels, display.heightPixels)).parse();
                    }
                })
                .enqueue(new ApiCallback<DanmakuCollection>() {
                    @Override
                    public boolean isCancel() {
                        return isFinishing();
                    }

                    @Override
                    public void onSuccess(DanmakuCollection danmakus) {
                        // A null collection leaves the danmaku player empty, and playback goes on
                        // either way.
                        if (danmakus != null) {
                            mDanmakuPlayer.setDanmakus(danmakus);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed danmaku fetch only logs a warning, and the video keeps playing
                        // without danmaku.
                        BLog.w(TAG, "no danmaku: " + t);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // mVideoView is set only after the factory was registered, so a non-null view also means
        // mFactory is set and registered.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mFactory.unregister(hashCode());
        }
        super.onBackPressed();
    }
}
