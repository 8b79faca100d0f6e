/*
 * Holds the settings a video view needs to start playback, serves them to the player through
 * IVideoParams, and can travel between components as a Parcelable. Most getters read a
 * ResolveResourceParams that obtainResolveParams creates on first use, so they never see a null
 * instance. applyUriHookForIjkPlayer picks a protocol prefix from the playback kind, the URI
 * scheme, a bundle flag, remote config and the DRM key. getExtra and getMediaSource both treat
 * valid ad params of type 2 as ad playback. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.bilibili.tv.player.basic.context;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.nativelib.ConfigManager;
import app.nativelib.MediaSourceConverter;

import com.bilibili.lib.media.resource.MediaResource;
import com.bilibili.lib.media.resource.PlayIndex;
import com.bilibili.lib.media.resource.Segment;

import tv.danmaku.videoplayer.core.media.resource.MediaSource;
import tv.danmaku.videoplayer.core.videoview.IVideoParams;

@Keep
public class VideoViewParams implements Parcelable, IVideoParams {
    public static final String PREF_KEY_PLAYER_COMPLETION_ACTION = "pref_player_completion_action_key3";
    public static final String PREF_KEY_PLAYER_ENABLE_IJK_IO_CACHE = "pref_player_enable_ijk_io_cache";
    public static final int TYPE_CLIP = 2;
    public static final int TYPE_DEMAND = 0;
    public static final int TYPE_LIVE = 1;
    /**
     * Every key in it is copied into each bundle getExtra returns. It is also read for
     * PREF_KEY_PLAYER_ENABLE_IJK_IO_CACHE, which counts as true when the key is absent.
     */
    public Bundle mBundle;
    public boolean mCodecIJKMediaCodec;
    public int mCodecMode;
    public int mCodecSkipLoopFilter;
    public boolean mEnableOpenSLES;
    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel starts with this false.
     */
    public boolean mIsForceDisableTencentPlayer;
    public MediaResource mMediaResource;
    public int mPlayerCompletionAction;
    public ResolveResourceParams mResolveParams;
    /**
     * Stays null until obtainResolveParamsArray runs, and appendResolveResourceParam does nothing
     * while it is null. It is not parceled.
     */
    public ResolveResourceParams[] mResolveParamsArray;
    public int mVoutViewType;

    /**
     * Only a NumberFormatException falls back to defaultValue. Any other exception from
     * ConfigManager reaches the caller.
     */
    public static int getConfigInt(String key, int defaultValue) {
        try {
            return ConfigManager.getInstance().getInt(key, defaultValue);
        } catch (NumberFormatException unused) {
            return defaultValue;
        }
    }

    /**
     * A missing "ijkio_enable" key reads as 1, so it counts as enabled. Any exception from the
     * config lookup also counts as enabled.
     */
    public static boolean ijkioEnabled() {
        try {
            if (getConfigInt("ijkio_enable", 1) == 1) {
                return true;
            }
            return false;
        } catch (Exception unused) {
            return true;
        }
    }

    public static boolean isDrmResource(MediaResource mediaResource) {
        // The checks run left to right, so getPlayIndex is only called on a resource that is
        // non-null and playable.
        if (mediaResource == null || !mediaResource.isPlayable() || TextUtils.isEmpty(mediaResource.getPlayIndex().mDrmKey)) {
            return false;
        }
        return true;
    }

    public int describeContents() {
        return 0;
    }

    public VideoViewParams() {
        this.mCodecMode = 0;
        this.mCodecIJKMediaCodec = false;
        this.mVoutViewType = 0;
        this.mCodecSkipLoopFilter = 0;
        this.mPlayerCompletionAction = 0;
        this.mBundle = new Bundle();
    }

    /**
     * The fields get their defaults first, and the reads that follow overwrite them in the order
     * writeToParcel wrote them. mResolveParams can be null after reading, and obtainResolveParams
     * recreates it on demand.
     */
    protected VideoViewParams(Parcel parcel) {
        this.mCodecMode = 0;
        this.mCodecIJKMediaCodec = false;
        this.mVoutViewType = 0;
        this.mCodecSkipLoopFilter = 0;
        this.mPlayerCompletionAction = 0;
        this.mBundle = new Bundle();
        this.mCodecMode = parcel.readInt();
        this.mEnableOpenSLES = parcel.readByte() != 0;
        this.mVoutViewType = parcel.readInt();
        this.mCodecSkipLoopFilter = parcel.readInt();
        this.mResolveParams = parcel.readParcelable(ResolveResourceParams.class.getClassLoader());
        this.mMediaResource = parcel.readParcelable(MediaResource.class.getClassLoader());
        this.mPlayerCompletionAction = parcel.readInt();
        this.mBundle = parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public int getVoutViewType() {
        return this.mVoutViewType;
    }

    @Override
    public boolean keepInBackground() {
        return true;
    }

    public String getFrom() {
        return obtainResolveParams().mFrom;
    }

    @Override
    public boolean isLive() {
        return obtainResolveParams().isLive();
    }

    @Override
    public int isCodecSkipLoopFilter() {
        return this.mCodecSkipLoopFilter;
    }

    @Override
    public boolean isEnableOpenSLES() {
        return this.mEnableOpenSLES;
    }

    @Override
    public int getExpectedQuality() {
        return obtainResolveParams().mExpectedQuality;
    }

    /**
     * Prefixes the URI with the ijkplayer protocol hooks matching the kind of playback.
     */
    @Override
    public String applyUriHookForIjkPlayer(@NonNull String uri) {
        if (obtainResolveParams().isLive() && !obtainResolveParams().isRound()) {
            return "ijklivehook:" + uri;
        } else if (obtainResolveParams().isClip()) {
            return "async:" + uri;
        } else if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return uri;
        } else {
            if (this.mBundle.getBoolean(PREF_KEY_PLAYER_ENABLE_IJK_IO_CACHE, true) && ijkioEnabled() && !isDrmResource(this.mMediaResource)) {
                return "ijkio:cache:httphook:ffio:" + uri;
            }
            return "async:ijkhttphook:" + uri;
        }
    }

    @Override
    public boolean isEnableMediaCodecHandleResolutionChange() {
        return obtainResolveParams().isLive() && !obtainResolveParams().isRound();
    }

    public boolean isEnableTencentPlayer() {
        ResolveResourceParams resolveResourceParams;
        // The "qq" comparison ignores case, so "QQ" also matches.
        return !this.mIsForceDisableTencentPlayer && (resolveResourceParams = obtainResolveParams()) != null && "qq".equalsIgnoreCase(resolveResourceParams.mFrom);
    }

    @Override
    public Bundle getExtra(Bundle bundle) {
        // When a bundle is passed in, that same bundle is filled and returned instead of a new
        // one.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // mBundle is copied first, so the keys written below replace any keys of the same name
        // taken from it.
        bundle.putAll(this.mBundle);
        boolean isAd = false;
        // For ad params of type 2 the extradata keys are not written, so any values already
        // present from mBundle or the caller's bundle remain.
        if (!(this.mResolveParams == null || this.mResolveParams.mAdParams == null || !this.mResolveParams.mAdParams.isValid() || this.mResolveParams.mAdParams.getType() != 2)) {
            isAd = true;
        }
        if (!isAd) {
            String videoExtraData = "";
            String audioExtraData = videoExtraData;
            MediaResource mediaResource = getMediaResource();
            if (mediaResource != null && mediaResource.isPlayable()) {
                PlayIndex playIndex = mediaResource.getPlayIndex();
                // Only the first segment's extradata is used. With no playable resource or no
                // segment list, both keys are set to empty strings.
                if (playIndex.mSegmentList != null) {
                    Segment segment = playIndex.mSegmentList.get(0);
                    videoExtraData = segment.mVideoExtraData;
                    audioExtraData = segment.mAudioExtraData;
                }
            }
            bundle.putString("video-extradata", videoExtraData);
            bundle.putString("audio-extradata", audioExtraData);
        }
        if (obtainResolveParams().mExtraParams.getBoolean("is_video_preload", false)) {
            bundle.putBoolean("is_video_preload", true);
            // mResolveParams is non-null here because obtainResolveParams has just run in the
            // condition above. Missing paths become empty strings.
            bundle.putString("preload_video_path", this.mResolveParams.mExtraParams.getString("preload_video_path", ""));
            bundle.putString("preload_map_path", this.mResolveParams.mExtraParams.getString("preload_map_path", ""));
        } else {
            bundle.putBoolean("is_video_preload", false);
        }
        return bundle;
    }

    public void appendResolveResourceParam(ResolveResourceParams resolveResourceParams) {
        // Each call copies into an array one slot longer and puts the new entry last. For example,
        // length 2 becomes 3 with the entry at index 2.
        if (this.mResolveParamsArray != null) {
            ResolveResourceParams[] resolveResourceParamsArr = new ResolveResourceParams[this.mResolveParamsArray.length + 1];
            System.arraycopy(this.mResolveParamsArray, 0, resolveResourceParamsArr, 0, this.mResolveParamsArray.length);
            resolveResourceParamsArr[resolveResourceParamsArr.length - 1] = resolveResourceParams;
            this.mResolveParamsArray = resolveResourceParamsArr;
        }
    }

    public ResolveResourceParams[] getResolveParamsArray() {
        return this.mResolveParamsArray;
    }

    public MediaResource getMediaResource() {
        return this.mMediaResource;
    }

    public int getType() {
        // Live is checked first, so params that are both live and clip report TYPE_LIVE.
        if (obtainResolveParams().isLive()) {
            return TYPE_LIVE;
        }
        return obtainResolveParams().isClip() ? TYPE_CLIP : TYPE_DEMAND;
    }

    /**
     * Resizes to size slots, keeping existing entries. size must be at least the current length
     * or arraycopy throws IndexOutOfBoundsException.
     */
    public ResolveResourceParams[] obtainResolveParamsArray(int size) {
        // For example, growing from length 2 to size 4 keeps entries 0 and 1 and leaves slots 2
        // and 3 null.
        if (this.mResolveParamsArray == null) {
            this.mResolveParamsArray = new ResolveResourceParams[size];
        } else {
            ResolveResourceParams[] resolveResourceParamsArr = new ResolveResourceParams[size];
            System.arraycopy(this.mResolveParamsArray, 0, resolveResourceParamsArr, 0, this.mResolveParamsArray.length);
            this.mResolveParamsArray = resolveResourceParamsArr;
        }
        return this.mResolveParamsArray;
    }

    public final ResolveResourceParams obtainResolveParams() {
        ResolveResourceParams resolveResourceParams;
        // The lock makes concurrent first calls share a single instance instead of each creating
        // its own.
        synchronized (this) {
            if (this.mResolveParams == null) {
                this.mResolveParams = new ResolveResourceParams();
            }
            resolveResourceParams = this.mResolveParams;
        }
        return resolveResourceParams;
    }

    @Override
    public MediaSource getMediaSource() {
        boolean isAd = true;
        // The ad test is the same one getExtra uses. isAd ends up true only for valid ad params of
        // type 2.
        if (this.mResolveParams == null || this.mResolveParams.mAdParams == null || !this.mResolveParams.mAdParams.isValid() || this.mResolveParams.mAdParams.getType() != 2) {
            isAd = false;
        }
        if (isAd) {
            MediaResource mediaResource = this.mResolveParams.mAdParams.mediaResource;
            // If the ad has no resource, playback falls back to the main mMediaResource.
            if (mediaResource != null) {
                return MediaSourceConverter.toMediaSource(mediaResource.getPlayIndex());
            }
        }
        if (this.mMediaResource != null) {
            return MediaSourceConverter.toMediaSource(this.mMediaResource.getPlayIndex());
        } else {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor exactly. The boolean is stored as one
        // byte, 1 or 0.
        parcel.writeInt(this.mCodecMode);
        parcel.writeByte((byte) (this.mEnableOpenSLES ? 1 : 0));
        parcel.writeInt(this.mVoutViewType);
        parcel.writeInt(this.mCodecSkipLoopFilter);
        parcel.writeParcelable(this.mResolveParams, i);
        parcel.writeParcelable(this.mMediaResource, i);
        parcel.writeInt(this.mPlayerCompletionAction);
        parcel.writeBundle(this.mBundle);
    }

    /**
     * Used by the framework to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<VideoViewParams> CREATOR = new Parcelable.Creator<VideoViewParams>() {
        @Override
        public VideoViewParams createFromParcel(Parcel parcel) {
            return new VideoViewParams(parcel);
        }

        @Override
        public VideoViewParams[] newArray(int i) {
            return new VideoViewParams[i];
        }
    };
}
