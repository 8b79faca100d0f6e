/*
 * Collects timing, media and network metrics from an IjkMediaPlayer's lifecycle callbacks and
 * forwards each event to an IMediaPlayer.OnTrackerListener as one flat list of strings.
 * willPrepare opens the session by storing its start time and an MD5 session id. Until then, every
 * method that takes a player returns early, and all of those except didComponentOpen also return
 * early while the play mode is 0. Each event method locks the instance, overwrites the shared
 * fields it owns and calls ijktrackerReport, which sends the current value of every field, so
 * values set by earlier events ride along in later reports. Several "will" methods (prepare,
 * preroll, seek, shutdown, DASH changes) store a start time that the matching "did" method
 * subtracts to get the event's duration, so they must run in that order; static helpers supply
 * network state and hex MD5 or SHA1 digests.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.nativelib.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * One instance carries one session, since nothing here resets mSessionCreateTime once it is
 * positive. The listener is called while the instance lock is still held, so a slow listener
 * delays every other call on this tracker.
 */
public class IjkMediaPlayerTracker {
    private static final String TAG = "IjkMediaPlayerTracker";

    /**
     * Play-mode value equal to mMode's default; while mMode is 0, willPrepare never opens a
     * session.
     */
    public final static int BLIJKPlayMode_UNKNOWN = 0;

    /**
     * Event codes are sent as the first report field through String.valueOf(mEvent), so changing a
     * value changes what the listener receives for that event.
     */
    public final static int BLIJK_EV_WILL_PREPARE = 1;
    public final static int BLIJK_EV_DID_PREPARE = 2;
    public final static int BLIJK_EV_IJK_START_PREPARE = 3;
    public final static int BLIJK_EV_DID_FIRST_VIDEO_RENDERED = 6;
    public final static int BLIJK_EV_DID_FIRST_AUDIO_RENDERED = 8;
    public final static int BLIJK_EV_WILL_PREROLL = 9;
    public final static int BLIJK_EV_DID_PREROLL = 10;
    public final static int BLIJK_EV_WILL_SEEK = 11;
    public final static int BLIJK_EV_DID_SEEK = 12;
    public final static int BLIJK_EV_WILL_SHUTDOWN = 13;
    public final static int BLIJK_EV_DID_SHUTDOWN = 14;
    public final static int BLIJK_EV_DID_ACCURATE_SEEK = 15;
    public final static int BLIJK_EV_DID_FIRST_AUDIO_DECODED = 16;
    public final static int BLIJK_EV_DID_FIRST_VIDEO_DECODED = 17;
    public final static int BLIJK_EV_DID_OPEN_INPUT = 18;
    public final static int BLIJK_EV_DID_FIND_STREAM_INFO = 19;
    public final static int BLIJK_EV_DID_COMPONENT_OPEN = 20;
    public final static int BLIJK_EV_DID_SEEK_VIDEO_RENDERED = 21;
    public final static int BLIJK_EV_DID_SEEK_AUDIO_RENDERED = 22;
    public final static int BLIJK_EV_WILL_DASH_VIDEO_SIZE_CHANGE = 23;
    public final static int BLIJK_EV_DID_DASH_VIDEO_SIZE_CHANGE = 24;
    public final static int BLIJK_EV_WILL_DASH_VIDEO_STREAM_CHANGE = 25;
    public final static int BLIJK_EV_DID_DASH_VIDEO_STREAM_CHANGE= 26;
    public final static int BLIJK_EV_WILL_DNS_OPEN= 27;
    public final static int BLIJK_EV_DID_DNS_OPEN= 28;
    public final static int BLIJK_EV_VIDEO_SIZE_CHANGE = 29;
    public final static int BLIJK_EV_DASH_AUTO_CHANGE = 30;

    /**
     * Evaluates to 131075 (512 * 256 = 131072, plus 3), which keeps it apart from the small
     * lifecycle codes and the 1003 to 1006 HTTP codes.
     */
    public final static int BLIJK_EV_CTRL_WILL_HTTP_OPEN= (512 * 256 + 3);

    public final static int BLIJK_EV_WILL_HTTP_OPEN = 1003;
    public final static int BLIJK_EV_DID_HTTP_OPEN = 1004;
    public final static int BLIJK_EV_WILL_HTTP_SEEK = 1005;
    public final static int BLIJK_EV_DID_HTTP_SEEK = 1006;

    /**
     * The report fields from here on are only ever overwritten, so each report repeats the last
     * value any earlier event stored unless a method zeroes it after reporting.
     */
    public int mEvent;

    /**
     * Lowercase MD5 hex of buvid followed by the willPrepare timestamp; null before willPrepare or
     * if MD5 is unavailable, and then sent as an empty string.
     */
    public String mSession;
    /**
     * Offset of the current event from mSessionCreateTime, in the units of the timeMills
     * arguments.
     */
    public long mTimeOfSession;
    public long mTimeOfVideo;
    /**
     * Duration of the current step, usually a did-time minus the stored will-time; several events
     * set it to 0 or to a duration passed in by the caller.
     */
    public long mTimeOfEvent;
    public int mError;
    public long mSeekTo;
    public String mHost;
    public int mHttpCode;
    public long mHttpOffset;
    public String mIp;
    public String mUrl;
    public long mDuration;
    public long mBitrate;
    public String mFps;
    public int mWidth;
    public int mHeight;
    public String mVcodec;
    public String mAcodec;
    public String mVcodeDecoder;
    public long mExtraCount;
    public String mExtraString;
    /**
     * -1 means no active network has been seen yet; after that it keeps the last
     * ConnectivityManager type, even when a later lookup finds no network.
     */
    public int mNetType = -1;
    private long mFileSize;
    /**
     * 1 while a seek is in progress, otherwise the seekFlag passed to the preroll methods.
     */
    private int mSeekFlag;
    /**
     * int copy of the willSeekTo target, compared with the position in didAccurateSeek and cleared
     * to 0 after that report.
     */
    public int mAccurateSeekToTargetTime;
    public int mSeekDiff;
    private long mVideoCachedDuration;
    private long mAudioCachedDuration;
    private long mVideoCachedBytes;
    private long mAudioCachedBytes;
    private long mVideoCachedPackets;
    private long mAudioCachedPackets;
    /**
     * Set to 1 by ctrlWillHttpOpen once the retry counter reaches 3, and cleared by willHttpOpen
     * after its report.
     */
    private int mRetryParse;

    /**
     * Gate for almost every event: 0 until initIjkMediaPlayerTracker passes a nonzero playMode.
     */
    private int mMode = 0;
    private int mEnterMode;
    private String mJumpFrom;
    private String mParentSession;
    private String mAbgroup;
    private long mContentLength;
    private long mPlayedTime;

    // for dash
    private int mDashCurVideoId;
    private int mDashNextVideoId;
    private long mDashWillVideoSizeChangeTime;
    private long mDashWillVideoStreamChangeTime = 0;
    private int mDashAutoSwitch;
    private int mRetryCount;
    private int mDnsCached;
    private  int mDnsIsIp;

    // base info
    private long mSessionCreateTime = 0;

    private long mWillShutDownTime;
    private long mWillAccurateSeekToTime;
    private long mWillSeekToTime;
    private long mSeekToTargetTime;
    private long mWillHttpOpenTime;
    private long mWillHttpSeekTime;
    private long mWillPrepareTime;
    private long mWillPrerollTime;
    /**
     * Bit mask: value 1 is set when the first audio frame renders and value 2 when the first video
     * frame renders, so 3 means both; reset by willPrepare.
     */
    private int mStartFirstRender = 0;
    /**
     * Timestamp of the first willHttpOpen in the session, 0 until then; didFirstVideoRendered uses
     * it as the start of its throughput window.
     */
    private long mFirstWillHttpConnectTime = 0;

    private float mDropFrameRate;
    private float mVdecFps;
    private float mVrenderFps;
    private long mTcpSpeed;
    private int mHWErrorCode;
    private int mUrlIndex = -1;
    /**
     * True from willSeekTo until didSeekVideoRendered or didSeekAudioRendered; while true, the
     * preroll methods force mSeekFlag to 1.
     */
    private boolean mSeekStarted = false;
    private int mRetryHttpCounter = 0;
    /**
     * Starts at normal speed 1.0 and is refreshed from the player on each event.
     */
    private float mPlayerSpeed = 1.0f;
    private String mSignalStrength;

    /**
     * 1 only when the session's first didHttpOpen failed; any later didHttpOpen sets it back to 0.
     */
    private int mFirstHttpFail;
    /**
     * The three "first" flags are set true by willPrepare, and each is cleared by the first
     * matching event, so what they guard is captured once per session.
     */
    private boolean mFirstHttpEvent;
    private boolean mFirstHttpCtrl;
    private boolean mFirstWillHttpEvent;
    private int mSegmentIndex;
    private Context mContext;

    private String mBuvid;           // client uuid for session
    private int  mCid;

    private long mCacheDeficitBytes = 0;
    private long mCacheCheckCount = 0;
    private long mCacheDeficitCount = 0;
    private long mCacheCurBitrate = 0;
    private long mCacheNetRetryCount = 0;
    private long mCacheCurTcpSpeed = 0;

    /**
     * Session offset of the first ctrlWillHttpOpen.
     */
    private long mIjkInitTime = 0;          // ms
    /**
     * Session offset of the first willHttpOpen.
     */
    private long mIjkFirstHttpTime = 0;     // ms

    // for reporting
    private IMediaPlayer.OnTrackerListener mOnTrackerListener = null;

    /**
     * With a null listener, reports are dropped. With a null ctx, signal strength is "0" and the
     * network type is left unchanged.
     */
    public IjkMediaPlayerTracker(IMediaPlayer.OnTrackerListener listener, Context ctx)
    {
        mOnTrackerListener = listener;
        mContext = ctx;
    }

    /**
     * A playMode of 0 disables tracking: willPrepare never starts a session and most events
     * return early.
     */
    public void initIjkMediaPlayerTracker(String parent, int playMode, String abgroup, int enter, String jumpFrom,
                                          long contentLen, int reportID, String buvid) {
        mParentSession = parent;
        // Must run before willPrepare, because mMode starts at 0 and willPrepare opens no session
        // while it is 0.
        mMode = playMode;
        mAbgroup = abgroup;
        mEnterMode = enter;
        mJumpFrom = jumpFrom;
        mContentLength = contentLen;
        // Sent as the second report field.
        mCid = reportID;
        mBuvid  = buvid;
    }

    /**
     * Reports only when the flag actually changes, and has no session or mode check, unlike the
     * player callbacks. Its session offset uses SystemClock.elapsedRealtime(), so it lines up with
     * other events only if their timeMills come from the same clock.
     */
    public void setDashAutoSwitch(final boolean autoSwitch) {
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            mTimeOfSession = now - mSessionCreateTime;
            mEvent = BLIJK_EV_DASH_AUTO_CHANGE;
            mSignalStrength = getSignalStrength();

            int flag = autoSwitch ? 1 : 0;
            // mEvent, mTimeOfSession and mSignalStrength were already overwritten above, so they
            // stay changed even when this returns without reporting.
            if(flag == mDashAutoSwitch)
                return;

            mDashAutoSwitch = flag;

            ijktrackerReport();
        }
    }

    /**
     * Leaves mNetType unchanged when there is no context or no active network.
     */
    private void setNetworkType(){
        if(null != mContext) {
            final NetworkInfo activeNetInfo = getActiveNetworkInfo(mContext);
            if(null != activeNetInfo) {
                mNetType = activeNetInfo.getType();
            }
        }
    }

    /**
     * Only mHost is updated from the URL; an empty or null url leaves the previous host in place.
     */
    private void setUrlAndHost(String url){
        if(!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if(null != uri) {
                // getHost returns null for a URL without a host, and that null replaces the
                // previous host and is then sent as an empty string.
                mHost = uri.getHost();
            }
        }
    }

    /**
     * Does nothing without a listener. Callers fill the fields first, since the listener receives
     * string copies of all of them at once.
     */
    private void ijktrackerReport() {
        if (null == mOnTrackerListener){
            return ;
        }

        // Argument order is the contract with the listener and must match its parameter list.
        // String fields go through uriEncodeString, so null becomes "". The fixed "0" and
        // String.valueOf(0) entries fill slots this class never sets. mJumpFrom and mAbgroup
        // become "null" when null, and mSignalStrength is passed unencoded.
        mOnTrackerListener.onTrackerReport(String.valueOf(mEvent), String.valueOf(mCid), uriEncodeString(mSession),
                String.valueOf(mMode), String.valueOf(mTimeOfSession), String.valueOf(mTimeOfVideo),
                String.valueOf(mTimeOfEvent), String.valueOf(mError), String.valueOf(mSeekTo), uriEncodeString(mHost),
                String.valueOf(mHttpCode),String.valueOf(mHttpOffset),uriEncodeString(mIp), uriEncodeString(mUrl),
                String.valueOf(mDuration), String.valueOf(mBitrate), uriEncodeString(mFps), String.valueOf(mWidth),
                String.valueOf(mHeight), uriEncodeString(mVcodec), uriEncodeString(mAcodec), "0", "0",
                uriEncodeString(mVcodeDecoder), String.valueOf(mSeekDiff),String.valueOf(mExtraCount),
                uriEncodeString(mExtraString),String.valueOf(mNetType),String.valueOf(mContentLength),
                String.valueOf(mFileSize),String.valueOf(mSeekFlag),String.valueOf(mRetryParse),
                String.valueOf(mFirstHttpFail), String.valueOf(mVdecFps), String.valueOf(mVrenderFps),
                String.valueOf(mDropFrameRate), String.valueOf(mTcpSpeed), String.valueOf(mEnterMode),
                String.valueOf(mHWErrorCode), String.valueOf(mPlayerSpeed), mSignalStrength,
                String.valueOf(mRetryHttpCounter),String.valueOf(mSegmentIndex), String.valueOf(mStartFirstRender),
                String.valueOf(mPlayedTime), String.valueOf(mJumpFrom), String.valueOf(mAbgroup),
                String.valueOf(mCacheDeficitBytes), String.valueOf(mCacheCheckCount), String.valueOf(mCacheDeficitCount),
                String.valueOf(0), String.valueOf(mCacheCurBitrate),String.valueOf(mCacheNetRetryCount),
                String.valueOf(0), String.valueOf(mDashNextVideoId),String.valueOf(mDashCurVideoId),
                String.valueOf(mRetryCount), String.valueOf(mDashAutoSwitch), String.valueOf(mDnsCached),
                String.valueOf(mDnsIsIp), String.valueOf(mVideoCachedDuration), String.valueOf(mAudioCachedDuration),
                String.valueOf(mVideoCachedBytes), String.valueOf(mAudioCachedBytes), String.valueOf(mVideoCachedPackets),
                String.valueOf(mAudioCachedPackets), uriEncodeString(mParentSession),String.valueOf(mIjkInitTime),
                String.valueOf(mIjkFirstHttpTime));
    }

    /**
     * Returns "0" without a context or active network, a 0 to 9 level on connected Wi-Fi, and "3"
     * on any other network.
     */
    private String getSignalStrength() {
        if (null == mContext) {
            return "0";
        }

        // Uses the application context for the system services.
        final Context appCtx = mContext.getApplicationContext();
        NetworkInfo activeNetInfo = getActiveNetworkInfo(appCtx);
        if (null == activeNetInfo) {
            return "0";
        }

        String signal = "0";
        if (isConnectedWifi(activeNetInfo)) {
            WifiManager wifiManager = (WifiManager) appCtx.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    // calculateSignalLevel spreads the RSSI over 10 buckets, giving 0 for the
                    // weakest and 9 for the strongest signal.
                    int level = WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 10);
                    signal = String.valueOf(level);
                }
            }
        } else {
            // Also reached when the active network is Wi-Fi but not connected, because
            // isConnectedWifi requires isConnected().
            int level = 3;  // 非wifi设置一个中间值
            signal = String.valueOf(level);
        }

        return signal;
    }

    /**
     * Uses the caller's ctrlTime as the event time. mUrl and mRetryHttpCounter stay set after the
     * report and ride along with later events.
     */
    public void ctrlWillHttpOpen(IjkMediaPlayer mp, String url, int retryCounter, int segmentIndex,long ctrlTime){
        synchronized (this) {
            if(null == mp || mSessionCreateTime<=0 || mMode==0) {
                    return;
            }

            mEvent = BLIJK_EV_CTRL_WILL_HTTP_OPEN;
            mTimeOfSession = ctrlTime - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mSegmentIndex = segmentIndex;
            mPlayerSpeed = mp.getSpeed(0.0f);

            mUrl = url;
            mRetryHttpCounter = retryCounter;

            // A counter of 2 leaves the flag alone and 3 or more sets it. willHttpOpen clears it
            // only after its own report, so every report in between carries 1.
            if(retryCounter >= 3) {
                mRetryParse = 1;
            }

            // Only the first call after willPrepare records mIjkInitTime; later calls see the flag
            // false.
            if( mFirstHttpCtrl ) {
                mIjkInitTime = mTimeOfSession;
                mFirstHttpCtrl = false;
            }

            ijktrackerReport();
        }
    }

    /**
     * Measures from mWillAccurateSeekToTime, which holds the time of whichever of didHttpSeek,
     * didSeekTo, didSeekVideoRendered or didSeekAudioRendered ran last.
     */
    public void didAccurateSeek(IjkMediaPlayer mp, long timeMills) {
        synchronized (this) {
            if (null == mp || mSessionCreateTime <= 0 || mMode == 0) {
                return;
            }

            mEvent = BLIJK_EV_DID_ACCURATE_SEEK;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTimeOfEvent = timeMills - mWillAccurateSeekToTime;
            // Distance between the requested target and where playback landed; for a target of
            // 60000 and a position of 59800, the diff is 200.
            mSeekDiff = Math.abs(mAccurateSeekToTargetTime - (int) mTimeOfVideo);
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            ijktrackerReport();

            // Clearing after the report keeps these seek values out of later, unrelated reports.
            mTimeOfEvent = 0;
            mSeekDiff = 0;
            mWillAccurateSeekToTime = 0;
            mAccurateSeekToTargetTime = 0;
        }
    }

    /**
     * Checks only for a session, not for mode 0; mTimeOfEvent is 0 because no matching start time
     * is kept.
     */
    public void didComponentOpen(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp || mSessionCreateTime<=0){
                return;
            }

            mEvent = BLIJK_EV_DID_COMPONENT_OPEN;
            mTimeOfSession = timeMills - mSessionCreateTime;

            mTimeOfVideo = mp.getCurrentPosition();
            mTimeOfEvent = 0;
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * mTimeOfEvent is measured from the time willDashVideoSizeChange read from
     * SystemClock.elapsedRealtime(), so timeMills needs that clock for the duration to make sense.
     * With no earlier will call, the start time is 0 and the duration equals timeMills.
     */
    public void didDashVideoSizeChange(IjkMediaPlayer mp, int curId, int nextId, int autoSwitch, int error, int retryCount, long timeMills) {
        synchronized (this) {
            if(null == mp || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_DASH_VIDEO_SIZE_CHANGE;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTcpSpeed = mp.getTcpSpeed();

            mTimeOfEvent = timeMills - mDashWillVideoSizeChangeTime;

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            this.mError = error;
            this.mRetryCount = retryCount;
            this.mDashCurVideoId = curId;
            this.mDashNextVideoId = nextId;
            this.mDashAutoSwitch = autoSwitch;

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Duration runs from the timeMills passed to willDashVideoStreamChange; without that call, the
     * start is 0 and the duration equals timeMills. The ids, switch mode and retry count overwrite
     * those stored by the will call.
     */
    public void didDashVideoStreamChange(IjkMediaPlayer mp, int curId, int nextId, int autoSwitch, int error, int retryCount,long timeMills) {
        synchronized (this) {
            if(null == mp || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_DASH_VIDEO_STREAM_CHANGE;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTcpSpeed = mp.getTcpSpeed();

            mTimeOfEvent = timeMills - mDashWillVideoStreamChangeTime;

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            this.mError = error;
            this.mRetryCount = retryCount;
            this.mDashCurVideoId = curId;
            this.mDashNextVideoId = nextId;
            this.mDashAutoSwitch = autoSwitch;

            setNetworkType();

            ijktrackerReport();
        }
    }
    /**
     * Unlike most events, the duration is the caller's timeConsuming value. The resolved name
     * replaces mHost, which later setUrlAndHost calls overwrite again from mUrl.
     */
    public  void didDnsOpen(IjkMediaPlayer mp, int isIp, int cache, String ip, String name,long timeMills,long timeConsuming){
        synchronized (this) {
        if(null == mp || mSessionCreateTime<=0 || mMode==0){
            return ;
        }

        mEvent = BLIJK_EV_DID_DNS_OPEN;
        mTimeOfSession = timeMills - mSessionCreateTime;
        mTimeOfVideo = mp.getCurrentPosition();

        mPlayerSpeed = mp.getSpeed(0.0f);
        mSignalStrength = getSignalStrength();
        mTimeOfEvent=timeConsuming;
        mDnsCached = cache;
        mDnsIsIp = isIp;
        mIp = ip;
        mHost = name;


        ijktrackerReport();
        }
    }
    /**
     * Sets mTimeOfEvent to 0 because no start time is stored for this step.
     */
    public void didFindStreamInfo(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp || mSessionCreateTime<=0 || mMode==0){
                return;
            }

            mEvent = BLIJK_EV_DID_FIND_STREAM_INFO;
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTimeOfEvent = 0;

            setNetworkType();

            ijktrackerReport();

        }
    }

    /**
     * Refreshes only timing, speed, signal and network type; media fields keep the values earlier
     * events stored.
     */
    public void didFirstAudioDecoded(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_FIRST_AUDIO_DECODED;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTimeOfEvent = 0;
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();
            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Besides reporting, sets value 1 in mStartFirstRender and refreshes mHost from the last URL
     * seen.
     */
    public void didFirstAudioRendered(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_FIRST_AUDIO_RENDERED;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTimeOfEvent = 0;
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            setUrlAndHost(mUrl);

            setNetworkType();

            mStartFirstRender |= 1;

            ijktrackerReport();
        }
    }

    /**
     * Same field updates as didFirstAudioDecoded, with its own event code.
     */
    public void didFirstVideoDecoded(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_FIRST_VIDEO_DECODED;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTimeOfEvent = 0;
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Collects duration, stream metadata, error codes and the byte count, and derives a throughput
     * figure, so this report carries the first full picture of the media.
     */
    public void didFirstVideoRendered(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if (null == mp || mSessionCreateTime <= 0 || mMode == 0) {
                return;
            }

            mEvent = BLIJK_EV_DID_FIRST_VIDEO_RENDERED;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTimeOfEvent = 0;

            mDuration = mp.getDuration();
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            setUrlAndHost(mUrl);

            setNetworkType();

            // Each level of the metadata chain may be absent; missing parts leave the previous
            // bitrate, fps and codec values in place.
            MediaInfo info = mp.getMediaInfo();
            if (info != null) {
                IjkMediaMeta mMeta = info.mMeta;
                if (mMeta != null) {
                    IjkMediaMeta.IjkStreamMeta videoStreamMeta = mMeta.mVideoStream;
                    if (videoStreamMeta != null) {
                        mBitrate = videoStreamMeta.mBitrate;
                        mFps = videoStreamMeta.getFpsInline();
                        mVcodec = videoStreamMeta.getCodecLongNameInline();
                        mVcodeDecoder = info.mVideoDecoder + ":" + info.mVideoDecoderImpl;
                    }

                    IjkMediaMeta.IjkStreamMeta audioStreamMeta = mMeta.mAudioStream;
                    if (audioStreamMeta != null) {
                        mAcodec = audioStreamMeta.getCodecLongNameInline();
                    }
                }
            }

            // Packs two codes into one number: a decoder init error of 2 and a demux error of 3
            // give 2 * 10 + 3 = 23.
            mError = (int)mp.getAsyncInitDecoderErrorCode() * 10 + (int)mp.getDemuxErrorCode();
            // Total bytes the player counted, used below as the numerator of the throughput.
            mExtraCount = mp.getTrafficStatisticByteCount();

            mStartFirstRender |= 2;

            // Skipped when no willHttpOpen has run yet in this session, leaving mTcpSpeed at its
            // previous value.
            if(mFirstWillHttpConnectTime > 0) {
                // Bytes per second since the first HTTP open: 500000 bytes over 2000 ms is 2.0 s,
                // giving 250000. Equal times give 0 seconds; the float division then yields
                // Infinity and the cast gives Long.MAX_VALUE, or 0 when no bytes were counted.
                float seconds = (timeMills - mFirstWillHttpConnectTime)/1000.0f;
                mTcpSpeed = ((long)(mExtraCount * (1.0f/seconds)));
            }

            ijktrackerReport();
        }
    }

    /**
     * The duration is the caller's value, not one derived from willHttpOpen's stored time.
     */
    public void didHttpOpen(IjkMediaPlayer mp, String url, final int httpCode, final long fileSize, final int error, long timeMills,long duration){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_HTTP_OPEN;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            // Only the session's first didHttpOpen can set the flag. A nonzero error, a code of
            // 400 or more, or a code of 0 gives 1; for example, error 0 with code 404 gives 1, and
            // code 200 with no error gives 0.
            if(mFirstHttpEvent && (error != 0 || httpCode >= 400 || httpCode == 0)) {
                mFirstHttpFail = 1;
            } else {
                mFirstHttpFail = 0;
            }

            // Cleared unconditionally, so every later call takes the else branch and writes 0.
            mFirstHttpEvent = false;

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            mFileSize = fileSize;
            mError = error;
            mTimeOfEvent = duration;
            mHttpCode = httpCode;
            mUrl = url;


            ijktrackerReport();

        }
    }

    /**
     * Uses the caller's duration, and also stamps mWillAccurateSeekToTime so a following
     * didAccurateSeek measures from this HTTP seek.
     */
    public void didHttpSeek(IjkMediaPlayer mp, int error, int httpCode, long offset, String url, long timeMills,long duration){
        synchronized (this) {
            if(null == mp || mSessionCreateTime<=0 || mMode==0){
                return;
            }

            mEvent = BLIJK_EV_DID_HTTP_SEEK;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            mTimeOfEvent = duration;
            mWillAccurateSeekToTime = timeMills;

            mError = error;
            mHttpCode = httpCode;
            mUrl = url;
            mHttpOffset = offset;

            ijktrackerReport();
        }
    }

    /**
     * Same field updates as didFindStreamInfo, with its own event code.
     */
    public void didOpenInput(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp || mSessionCreateTime<=0 || mMode==0){
                return;
            }

            mEvent = BLIJK_EV_DID_OPEN_INPUT;
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTimeOfEvent = 0;

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Reports how long preparation took, together with size, duration, stream metadata, TCP speed
     * and the current DASH video id; mError is reset to 0.
     */
    public void didPrepare(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_PREPARE;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mError = 0;
            // With willPrepare at 1000 and this call at 1450, mTimeOfEvent is 450.
            mTimeOfEvent = timeMills - mWillPrepareTime;

            mDuration = mp.getDuration();
            mWidth = mp.getVideoWidth();
            mHeight = mp.getVideoHeight();

            MediaInfo info = mp.getMediaInfo();
            if( info != null) {
                IjkMediaMeta mMeta = info.mMeta;
                if(mMeta != null) {
                    IjkMediaMeta.IjkStreamMeta videoStreamMeta = mMeta.mVideoStream;
                    if(videoStreamMeta != null) {
                        mBitrate = videoStreamMeta.mBitrate;
                        mFps =  videoStreamMeta.getFpsInline();
                        mVcodec = videoStreamMeta.getCodecLongNameInline();
                        mVcodeDecoder = info.mVideoDecoder + ":" + info.mVideoDecoderImpl;
                    }

                    IjkMediaMeta.IjkStreamMeta audioStreamMeta = mMeta.mAudioStream;
                    if(audioStreamMeta != null) {
                        mAcodec = audioStreamMeta.getCodecLongNameInline();
                    }
                }
            }

            mTcpSpeed = mp.getTcpSpeed();

            // Bundle.getInt yields 0 when "cur_video_id" is absent.
            Bundle dashInfo = mp.getDashStreamInfo();
            if(null != dashInfo) {
                mDashCurVideoId = dashInfo.getInt("cur_video_id");
            }
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            setUrlAndHost(mUrl);
            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Ends a buffering period begun by willPreroll and reports the player's cache levels at that
     * point.
     */
    public void didPreroll(IjkMediaPlayer mp, final int seekFlag, final long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mTimeOfVideo = mp.getCurrentPosition();
            // At position 0 or below, nothing is reported and mTimeOfVideo is zeroed, so this
            // method ignores buffering before playback has advanced.
            if(mTimeOfVideo > 0 ) {

                mEvent = BLIJK_EV_DID_PREROLL;
                mTimeOfSession = timeMills - mSessionCreateTime;
                mTimeOfEvent = timeMills - mWillPrerollTime;
                mPlayerSpeed = mp.getSpeed(0.0f);
                mSignalStrength = getSignalStrength();

                setUrlAndHost(mUrl);
                setNetworkType();

                // A pending seek forces 1, so the report marks buffering that happens during a
                // seek.
                if(mSeekStarted) {
                    mSeekFlag = 1;
                } else {
                    mSeekFlag = seekFlag;
                }

                Bundle dashInfo = mp.getDashStreamInfo();
                if(null != dashInfo) {
                    mDashCurVideoId = dashInfo.getInt("cur_video_id");
                }

                // These are the current cache getters, whereas willPreroll reads the buffering
                // snapshot getters into the same fields.
                mVideoCachedDuration = mp.getVideoCachedDuration();
                mAudioCachedDuration = mp.getAudioCachedDuration();
                mVideoCachedBytes = mp.getVideoCachedBytes();
                mAudioCachedBytes = mp.getAudioCachedBytes();
                mVideoCachedPackets = mp.getVideoCachedPackets();
                mAudioCachedPackets = mp.getAudioCachedPackets();

                mTcpSpeed = mp.getTcpSpeed();

                ijktrackerReport();
            }else{
                mTimeOfVideo = 0;
                return;
            }
        }
    }

    /**
     * Closes a seek: it reports the duration since willSeekTo and the target, clears mSeekStarted,
     * then zeroes the target so later reports carry no seek.
     */
    public void didSeekAudioRendered(IjkMediaPlayer mp, long timeMills) {
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_SEEK_AUDIO_RENDERED;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();

            // Becomes the start time for a following didAccurateSeek.
            mWillAccurateSeekToTime = timeMills;

            mTimeOfEvent = timeMills - mWillSeekToTime;
            mSeekTo = mSeekToTargetTime;
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            setNetworkType();

            mSeekStarted = false;

            ijktrackerReport();

            // Because this clears mSeekToTargetTime, the other rendered callback for the same seek
            // reports a target of 0 unless willSeekTo runs again.
            mSeekTo = 0;
            mTimeOfEvent = 0;
            mSeekToTargetTime = 0;
        }
    }

    /**
     * Reports the seek duration but, unlike the rendered callbacks, leaves mSeekStarted and the
     * target set, so the rendered callbacks can still report them.
     */
    public void didSeekTo(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_SEEK;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();

            mWillAccurateSeekToTime = timeMills;

            mTimeOfEvent = timeMills - mWillSeekToTime;
            mSeekTo = mSeekToTargetTime;
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            setUrlAndHost(mUrl);

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Mirror of didSeekAudioRendered for the first video frame after a seek.
     */
    public void didSeekVideoRendered(IjkMediaPlayer mp, long timeMills) {
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_SEEK_VIDEO_RENDERED;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();

            mWillAccurateSeekToTime = timeMills;

            mTimeOfEvent = timeMills - mWillSeekToTime;
            mSeekTo = mSeekToTargetTime;
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            setNetworkType();

            mSeekStarted = false;

            ijktrackerReport();

            mSeekTo = 0;
            mTimeOfEvent = 0;
            mSeekToTargetTime = 0;
        }
    }

    /**
     * Duration runs from willShutDown's stored time; without that call, the start is 0.
     */
    public void didShutDown(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_DID_SHUTDOWN;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            mTimeOfEvent = timeMills - mWillShutDownTime;

            setUrlAndHost(mUrl);

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Leaves mTimeOfVideo and mTimeOfEvent untouched, so this report carries the values from the
     * previous event.
     */
    public void ijkStartPrepare(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_IJK_START_PREPARE;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Duration is measured from the last willDashVideoSizeChange time, which it shares with
     * didDashVideoSizeChange; width, height, metadata and TCP speed are refreshed.
     */
    public void videoSizeChange(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_VIDEO_SIZE_CHANGE;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTimeOfEvent = timeMills - mDashWillVideoSizeChangeTime;

            mWidth = mp.getVideoWidth();
            mHeight = mp.getVideoHeight();


            MediaInfo info = mp.getMediaInfo();
            if( info != null) {
                IjkMediaMeta mMeta = info.mMeta;
                if(mMeta != null) {
                    IjkMediaMeta.IjkStreamMeta videoStreamMeta = mMeta.mVideoStream;
                    if(videoStreamMeta != null) {
                        mBitrate = videoStreamMeta.mBitrate;
                        mFps =  videoStreamMeta.getFpsInline();
                        mVcodec = videoStreamMeta.getCodecLongNameInline();
                        mVcodeDecoder = info.mVideoDecoder + ":" + info.mVideoDecoderImpl;
                    }

                    IjkMediaMeta.IjkStreamMeta audioStreamMeta = mMeta.mAudioStream;
                    if(audioStreamMeta != null) {
                        mAcodec = audioStreamMeta.getCodecLongNameInline();
                    }
                }
            }

            mTcpSpeed = mp.getTcpSpeed();

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Reads its own clock instead of taking a timestamp, and stores that time for
     * didDashVideoSizeChange and videoSizeChange.
     */
    public void willDashVideoSizeChange(IjkMediaPlayer mp, int curId, int nextId, int autoSwitch) {
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            // SystemClock.elapsedRealtime() counts milliseconds since boot, including deep sleep.
            long now = SystemClock.elapsedRealtime();

            mEvent = BLIJK_EV_WILL_DASH_VIDEO_SIZE_CHANGE;
            mTimeOfSession = now - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTcpSpeed = mp.getTcpSpeed();

            mDashWillVideoSizeChangeTime = now;

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            this.mDashCurVideoId = curId;
            this.mDashNextVideoId = nextId;

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Stores timeMills as the start for didDashVideoStreamChange, and records the ids, switch mode
     * and retry count, which the did call overwrites again.
     */
    public void willDashVideoStreamChange(IjkMediaPlayer mp, int curId, int nextId, int autoSwitch, int retryCount, long timeMills) {
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_WILL_DASH_VIDEO_STREAM_CHANGE;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();
            mTcpSpeed = mp.getTcpSpeed();

            mDashWillVideoStreamChangeTime = timeMills;

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            this.mDashCurVideoId = curId;
            this.mDashNextVideoId = nextId;
            this.mDashAutoSwitch = autoSwitch;
            this.mRetryCount = retryCount;

            setNetworkType();

            ijktrackerReport();
        }
    }
    /**
     * Reports position, speed and signal only; mIp and mHost keep earlier values until didDnsOpen.
     */
    public  void willDnsOpen(IjkMediaPlayer mp, String host,long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_WILL_DNS_OPEN;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            ijktrackerReport();
        }
    }

    /**
     * Stores the open time. It also keeps the first one, which didFirstVideoRendered uses for
     * throughput, and saves the first session offset in mIjkFirstHttpTime.
     */
    public void willHttpOpen(IjkMediaPlayer mp, String url, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_WILL_HTTP_OPEN;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            mWillHttpOpenTime = timeMills;
            // willPrepare resets this to 0, so only the session's first open is kept.
            if(mFirstWillHttpConnectTime == 0) {
                mFirstWillHttpConnectTime = mWillHttpOpenTime;
            }

            mUrl = url;

            if (mFirstWillHttpEvent){
                mFirstWillHttpEvent = false;
                mIjkFirstHttpTime = mTimeOfSession;
            }

            ijktrackerReport();

            // Cleared after reporting, so this report still shows a parse retry flagged by a
            // preceding ctrlWillHttpOpen.
            mRetryParse = 0;
        }
    }

    /**
     * Records the offset and URL, which stay in later reports until overwritten.
     */
    public void willHttpSeek(IjkMediaPlayer mp, long offset, String url, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0){
                return ;
            }

            mEvent = BLIJK_EV_WILL_HTTP_SEEK;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            mWillHttpSeekTime = timeMills;
            mHttpOffset = offset;
            mUrl = url;

            ijktrackerReport();
        }
    }

    /**
     * Opens the session: resets the per-session flags, derives the session id and stores the start
     * time that every later offset uses.
     */
    public  void willPrepare(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            // Once a session has a positive start time, further calls return without resetting
            // anything.
            if(null == mp || mMode == 0 || mSessionCreateTime > 0) {
                return ;
            }

            mFirstWillHttpConnectTime = 0;
            mStartFirstRender = 0;
            mFirstHttpEvent = true;
            mFirstHttpCtrl = true;
            mFirstWillHttpEvent = true;
            mIjkFirstHttpTime = 0;

            mEvent = BLIJK_EV_WILL_PREPARE;

            // The id hashes buvid followed by the decimal timestamp, so buvid "abc" at 12345
            // hashes "abc12345"; a null buvid is formatted as "null".
            mSession = signMD5(String.format(Locale.US, "%s%s",mBuvid, String.valueOf(timeMills)));
            mSessionCreateTime = timeMills;

            mWillPrepareTime = timeMills;
            mTimeOfSession = 0;
            mTimeOfVideo = 0;
            // -1 marks the file size as unknown until didHttpOpen supplies one.
            mFileSize = -1;

            mSignalStrength = getSignalStrength();

            setUrlAndHost(mUrl);
            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Starts a buffering period: stores its time for didPreroll and captures cache statistics from
     * the player's buffering getters.
     */
    public  void willPreroll(IjkMediaPlayer mp, int seekFlag, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0) {
                return ;
            }

            mTimeOfVideo = mp.getCurrentPosition();
            // As in didPreroll, a position of 0 or less skips the report and zeroes mTimeOfVideo;
            // mWillPrerollTime then keeps its earlier value for the next didPreroll.
            if(mTimeOfVideo> 0) {

                mEvent = BLIJK_EV_WILL_PREROLL;
                mTimeOfSession = timeMills - mSessionCreateTime;

                mPlayerSpeed = mp.getSpeed(0.0f);
                mSignalStrength = getSignalStrength();

                mWillPrerollTime = timeMills;

                setUrlAndHost(mUrl);

                setNetworkType();

                if(mSeekStarted) {
                    mSeekFlag = 1;
                } else {
                    mSeekFlag = seekFlag;
                }

                // Only this method fills the cache deficit and retry counters; mTcpSpeed here
                // comes from the cache speed getter rather than getTcpSpeed.
                mCacheDeficitBytes = mp.getCacheDeficitBytes();
                mCacheCheckCount = mp.getCacheCheckCount();
                mCacheDeficitCount = mp.getCacheDeficitCount();
                mCacheCurBitrate = mp.getCacheCurBitrate();
                mCacheNetRetryCount = mp.getCacheNetRetry();
                mTcpSpeed = mp.getCacheCurTcpSpeed();

                Bundle dashInfo = mp.getDashStreamInfo();
                if(null != dashInfo) {
                    mDashCurVideoId = dashInfo.getInt("cur_video_id");
                }

                // Buffering snapshot getters; didPreroll later overwrites the same fields with the
                // current cache getters.
                mVideoCachedDuration = mp.getBufferingVideoCachedDuration();
                mAudioCachedDuration = mp.getBufferingAudioCachedDuration();
                mVideoCachedBytes = mp.getBufferingVideoCachedBytes();
                mAudioCachedBytes = mp.getBufferingAudioCachedBytes();
                mVideoCachedPackets = mp.getBufferingVideoCachedPackets();
                mAudioCachedPackets = mp.getBufferingAudioCachedPackets();

                ijktrackerReport();
            }else{
                mTimeOfVideo = 0;
                return;
            }
        }
    }

    /**
     * Starts a seek: sets mSeekStarted, stores the time and target that the did callbacks read,
     * and reports the target at once.
     */
    public void willSeekTo(IjkMediaPlayer mp, long targetTs,long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0) {
                return ;
            }

            mSeekStarted = true;

            mEvent = BLIJK_EV_WILL_SEEK;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            mWillSeekToTime = timeMills;
            mSeekToTargetTime = targetTs;
            // Narrowed to int for the diff in didAccurateSeek; targets beyond Integer.MAX_VALUE
            // wrap around.
            mAccurateSeekToTargetTime = (int)targetTs;

            mSeekTo = targetTs;

            setUrlAndHost(mUrl);

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Stores the start time for didShutDown and gathers end-of-playback statistics: duration,
     * bytes counted, drop rate, decode and output frame rates, and the hardware decode error.
     */
    public void willShutDown(IjkMediaPlayer mp, long timeMills){
        synchronized (this) {
            if(null == mp  || mSessionCreateTime<=0 || mMode==0) {
                return ;
            }

            mEvent = BLIJK_EV_WILL_SHUTDOWN;
            mTimeOfSession = timeMills - mSessionCreateTime;
            mTimeOfVideo = mp.getCurrentPosition();

            mPlayerSpeed = mp.getSpeed(0.0f);
            mSignalStrength = getSignalStrength();

            mWillShutDownTime = timeMills;

            mDuration = mp.getDuration();

            mExtraCount = mp.getTrafficStatisticByteCount();
            mDropFrameRate = mp.getDropFrameRate();
            mVdecFps = mp.getVideoDecodeFramesPerSecond();
            mVrenderFps = mp.getVideoOutputFramesPerSecond();

            mHWErrorCode = (int) mp.getHWDecodeErrorCode();

            setUrlAndHost(mUrl);

            setNetworkType();

            ijktrackerReport();
        }
    }

    /**
     * Returns null when the context has no connectivity service or the lookup throws, so callers
     * need no try block.
     */
    @Nullable
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only for a non-null, connected Wi-Fi network.
     */
    public static boolean isConnectedWifi(@Nullable NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Indexed by a 4-bit value from 0 to 15 to produce its hex character.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Encodes with the platform default charset before hashing, so the same text can hash
     * differently under another default.
     */
    @Nullable
    public static String signMD5(String raw) {
        return signMD5(raw.getBytes());
    }

    /**
     * Returns null after reporting through ErrorReporter when MD5 is unavailable.
     */
    @Nullable
    public static String signMD5(byte[] raw) {
        try {
            return signDigest(raw, MessageDigest.getInstance("MD5"));
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * Same as signMD5 but with the SHA1 digest, also using the default charset.
     */
    @Nullable
    public static String signSHA1(String raw) {
        return signSHA1(raw.getBytes());
    }

    @Nullable
    public static String signSHA1(byte[] raw) {
        try {
            return signDigest(raw, MessageDigest.getInstance("SHA1"));
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * Hashes raw and renders each digest byte as two lowercase hex characters: 32 characters for
     * MD5 and 40 for SHA1.
     */
    private static String signDigest(byte[] raw, MessageDigest messageDigest) {
        // 更新摘要的数据
        messageDigest.update(raw);
        // 获取摘要的结果（一个二进制的数组，所以需要转换成为16进制）
        byte[] result = messageDigest.digest();

        // Two characters per byte.
        char[] str = new char[result.length * 2];

        int k = 0;

        // 转换为16进制（0X00-0XFF）
        for (byte b : result) {
            // b is sign-extended to int, so the mask after the shift keeps only the high nibble:
            // byte 0xAB gives 0xA then 0xB, written "AB" and lowercased to "ab".
            str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
            str[k++] = HEX_DIGITS[b & 0xf];
        }
        // Lowercasing turns the uppercase table output into lowercase hex.
        return new String(str).toLowerCase();
    }

    /**
     * Maps null to "" so the listener never receives null; other strings are percent-encoded by
     * Uri.encode.
     */
    public static String uriEncodeString(String str)
    {
        if(null == str){
            return "";
        }

        return Uri.encode(str);
    }
}
