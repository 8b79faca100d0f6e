/*
 * Picks, reuses and releases media players, and builds video views, through an ordered list of
 * player adapters. createMediaPlayer first asks the adapter behind the last player to reuse it
 * when the configuration matches. Otherwise it destroys that player and walks the list for the
 * first available adapter that yields one, and that adapter becomes the next reuse candidate.
 * Lifecycle listeners receive state codes 1 to 4 around each reuse attempt and release. Callers
 * register user ids, and unregistering the last one tears the whole factory down.
 */
package tv.danmaku.videoplayer.core.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.videoplayer.core.android.utils.MediaPlayerUtils;
import tv.danmaku.videoplayer.core.media.android.AndroidMediaPlayerAdapter;
import tv.danmaku.videoplayer.core.media.ijk.IjkMediaPlayerAdapter;
import tv.danmaku.videoplayer.core.media.mediacenter.IPlayerLifecycleMonitor;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;
import tv.danmaku.videoplayer.core.videoview.IVideoViewController;
import tv.danmaku.videoplayer.core.videoview.IVideoViewPlayerAdapter;

public class MediaPlayerFactory implements IMediaPlayerFactory {
    /**
     * Events sent to lifecycle listeners: 1 and 2 bracket a reuse attempt, 3 and 4 bracket
     * destroying the last adapter's player.
     */
    public static final int STATE_PLAYER_DID_RELEASED = 4;
    public static final int STATE_PLAYER_DID_RESET = 2;
    public static final int STATE_PLAYER_WILL_RELEASED = 3;
    public static final int STATE_PLAYER_WILL_RESET = 1;
    private static final String TAG = "MediaPlayerFactory";
    /**
     * Created by getInstance and set back to null by release, so the next getInstance after the
     * last unregister builds a fresh factory with empty lists.
     */
    private static MediaPlayerFactory sMediaPlayerFactory;
    private ArrayList<IPlayerLifecycleMonitor> mCallbacks = new ArrayList<>();
    /**
     * Adapter that produced the most recent player: the reuse candidate and the target of onStop
     * and onDestroy. It is null before the first player, after a failed creation, after an error
     * and after release.
     */
    private IVideoViewPlayerAdapter mLastPlayerAdapter;
    /**
     * Adapters in lookup order; null until the first create call and after release, and
     * getSupportPlayers returns it as is.
     */
    private ArrayList<IVideoViewPlayerAdapter> mThirdPartyPlayers;
    /**
     * User ids registered with the factory; emptying it through unregister releases the factory.
     */
    private ArrayList<Integer> mUserList;

    private MediaPlayerFactory() {
    }

    /**
     * Appends a non-null adapter, creating the list on demand; an adapter that
     * MediaPlayerUtils.contains already finds in the list is skipped.
     */
    private void add3rdPartyPlayer(IVideoViewPlayerAdapter adapter) {
        if (adapter != null) {
            if (this.mThirdPartyPlayers == null) {
                this.mThirdPartyPlayers = new ArrayList<>();
            }
            if (!MediaPlayerUtils.contains(this.mThirdPartyPlayers, adapter)) {
                this.mThirdPartyPlayers.add(adapter);
            }
        }
    }

    /**
     * The order sets priority: the ijk adapter comes before the Android one, and both come before
     * registered third-party adapters, which SparseArray yields in ascending id order.
     */
    private void addDefaultPlayers() {
        add3rdPartyPlayer(new IjkMediaPlayerAdapter());
        add3rdPartyPlayer(new AndroidMediaPlayerAdapter());
        SparseArray<Class<? extends IVideoViewPlayerAdapter>> _3rdPlayers = ThirdPartyPlayers.get3rdPlayers();
        if (_3rdPlayers != null) {
            for (int i = 0; i < _3rdPlayers.size(); i++) {
                try {
                    // newInstance needs an accessible no-argument constructor; a class that fails
                    // to instantiate is logged and skipped so the rest still load.
                    add3rdPartyPlayer(_3rdPlayers.valueAt(i).newInstance());
                } catch (Exception e) {
                    BLog.e(TAG, "error when add 3rd player: " + _3rdPlayers.valueAt(i));
                }
            }
        }
    }

    /**
     * Fills the adapter list on first use, then returns the first non-null player from an adapter
     * that reports itself available, remembering that adapter for reuse. Returns null when no
     * adapter yields a player.
     */
    private IMediaPlayer createNewPlayer(Context context, PlayerConfig config, Object... params) {
        if (this.mThirdPartyPlayers == null || this.mThirdPartyPlayers.isEmpty()) {
            addDefaultPlayers();
        }
        Iterator<IVideoViewPlayerAdapter> iterator = this.mThirdPartyPlayers.iterator();
        while (iterator.hasNext()) {
            IVideoViewPlayerAdapter adapter = iterator.next();
            if (adapter.isThisPlayerAvailable(context, config)) {
                IMediaPlayer mediaPlayer = adapter.createMediaPlayer(context, config, params);
                if (mediaPlayer != null) {
                    this.mLastPlayerAdapter = adapter;
                    return mediaPlayer;
                }
            }
        }
        return null;
    }

    public static MediaPlayerFactory getInstance() {
        if (sMediaPlayerFactory == null) {
            sMediaPlayerFactory = new MediaPlayerFactory();
        }
        return sMediaPlayerFactory;
    }

    private void notifyPlayerChanged(int state) {
        if (this.mCallbacks != null && !this.mCallbacks.isEmpty()) {
            // A copy: a listener may remove itself (a view releases its player on 1 and 4).
            Iterator<IPlayerLifecycleMonitor> iterator = new ArrayList<>(this.mCallbacks).iterator();
            while (iterator.hasNext()) {
                iterator.next().onEvent(state);
            }
        }
    }

    /**
     * Destroys the last player, drops all adapters and clears the singleton; the listener and user
     * lists stay on this instance, which getInstance no longer returns.
     */
    private void release() {
        releaseLastPlayer();
        this.mLastPlayerAdapter = null;
        if (this.mThirdPartyPlayers != null) {
            this.mThirdPartyPlayers.clear();
            this.mThirdPartyPlayers = null;
        }
        BLog.i(TAG, "Player factory release.......");
        sMediaPlayerFactory = null;
    }

    /**
     * Sends 3, lets the adapter destroy its player through onDestroy, then sends 4; it does
     * nothing without a last adapter. Callers null the adapter field themselves afterwards.
     */
    private void releaseLastPlayer() {
        if (this.mLastPlayerAdapter != null) {
            notifyPlayerChanged(STATE_PLAYER_WILL_RELEASED);
            BLog.i(TAG, "release player: " + this.mLastPlayerAdapter.getClass().getSimpleName());
            this.mLastPlayerAdapter.onDestroy();
            notifyPlayerChanged(STATE_PLAYER_DID_RELEASED);
        }
    }

    /**
     * A listener already present is ignored, so each is notified once per event.
     */
    @Override
    public void addPlayerStateChangedListener(IPlayerLifecycleMonitor callback) {
        if (this.mCallbacks == null) {
            this.mCallbacks = new ArrayList<>();
        }
        if (!this.mCallbacks.contains(callback)) {
            this.mCallbacks.add(callback);
        }
    }

    /**
     * Example: two calls whose configs match per MediaPlayerUtils.equals send 1 and 2 to
     * listeners. If onReusePlayer returns a player, it is handed back without creating another. If
     * the configs differ or reuse returns null, listeners get 3 and 4 and a new player is searched
     * for.
     */
    @Override
    public IMediaPlayer createMediaPlayer(Context context, @NonNull PlayerConfig config, Object... params) {
        BLog.i(TAG, "Creating player -> " + config.mPlayer);
        if (this.mLastPlayerAdapter != null) {
            // Reuse is tried only against the config the last adapter holds; 1 and 2 go out even
            // when reuse then returns null.
            if (MediaPlayerUtils.equals(this.mLastPlayerAdapter.getConfig(), config)) {
                notifyPlayerChanged(STATE_PLAYER_WILL_RESET);
                IMediaPlayer reusePlayer = this.mLastPlayerAdapter.onReusePlayer(context, params);
                notifyPlayerChanged(STATE_PLAYER_DID_RESET);
                if (reusePlayer != null) {
                    BLog.i(TAG, "Reuse last player -> " + reusePlayer);
                    return reusePlayer;
                }
            }
            BLog.i(TAG, "Reuse last player failed!");
        }
        releaseLastPlayer();
        // Cleared before the search so a failed search leaves no adapter to reuse.
        this.mLastPlayerAdapter = null;
        // Listeners get 3 and 4 for the old player and stay registered for the new one.
        IMediaPlayer newPlayer = createNewPlayer(context, config, params);
        // At this point the last adapter is the one that just produced newPlayer, or null if none
        // did.
        BLog.i(TAG, "No available player, create new -> [Last: " + this.mLastPlayerAdapter + ", New: " + newPlayer + "]");
        return newPlayer;
    }

    /**
     * Walks the same adapter order as player creation and returns the first non-null view, or null
     * if none yields one. It leaves the adapter remembered for reuse unchanged.
     */
    @Override
    public IVideoViewController createVideoView(Context context, int type, PlayerConfig config) {
        IVideoViewPlayerAdapter adapter;
        if (this.mThirdPartyPlayers == null || this.mThirdPartyPlayers.isEmpty()) {
            addDefaultPlayers();
        }
        Iterator<IVideoViewPlayerAdapter> iterator = this.mThirdPartyPlayers.iterator();
        while (iterator.hasNext()) {
            adapter = iterator.next();
            if (adapter.isThisPlayerAvailable(context, config)) {
                IVideoViewController view = adapter.createVideoView(context, type);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    @Override
    public List<IVideoViewPlayerAdapter> getSupportPlayers() {
        return this.mThirdPartyPlayers;
    }

    /**
     * Drops the failing player's adapter, sending 3 and 4 to listeners, so the next
     * createMediaPlayer builds a new player instead of reusing it.
     */
    @Override
    public void onError(IMediaPlayer mediaPlayer, int framework_err, int impl_err) {
        BLog.e(TAG, "onError: mediaPlayer = [" + mediaPlayer + "], " + "framework_err = [" + framework_err + "], " + "impl_err = [" + impl_err + "], ");
        releaseLastPlayer();
        this.mLastPlayerAdapter = null;
    }

    /**
     * Duplicate ids are ignored, so a single unregister removes a user however often it
     * registered.
     */
    @Override
    public void register(int userId) {
        if (this.mUserList == null) {
            this.mUserList = new ArrayList<>();
        }
        if (!this.mUserList.contains(Integer.valueOf(userId))) {
            BLog.i(TAG, "register: " + userId);
            this.mUserList.add(Integer.valueOf(userId));
        }
    }

    /**
     * Only stops the last adapter through onStop and keeps it, so a later createMediaPlayer with
     * the same config can still reuse it; exceptions from onStop are logged and swallowed.
     */
    @Override
    public void releasePlayer(@NonNull IMediaPlayer mediaPlayer) {
        try {
            BLog.i(TAG, "on player stop -> " + mediaPlayer + "," + this.mLastPlayerAdapter);
            if (this.mLastPlayerAdapter != null) {
                this.mLastPlayerAdapter.onStop();
            }
        } catch (Exception e) {
            BLog.e(TAG, "Error happened when release player -> " + mediaPlayer + "," + this.mLastPlayerAdapter);
        }
    }

    @Override
    public void removePlayerStateChangedListener(IPlayerLifecycleMonitor callback) {
        if (this.mCallbacks != null && this.mCallbacks.contains(callback)) {
            this.mCallbacks.remove(callback);
        }
    }

    /**
     * The factory is released whenever no user id remains afterwards, including when none was ever
     * registered.
     */
    @Override
    public void unregister(int userId) {
        if (this.mUserList != null && this.mUserList.contains(Integer.valueOf(userId))) {
            // Boxing picks remove(Object); a plain int would pick remove(int index).
            this.mUserList.remove(Integer.valueOf(userId));
        }
        BLog.i(TAG, "unregister: " + userId);
        if (this.mUserList == null || this.mUserList.isEmpty()) {
            release();
        }
    }
}
