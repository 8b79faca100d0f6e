/*
 * Eagerly created singleton that passes will-shut-down and did-shut-down notices for a player to
 * listeners keyed by user id. Registering again under the same id replaces the earlier listener,
 * and null listeners are ignored.
 */
package tv.danmaku.videoplayer.core.media;

import android.util.SparseArray;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PlayerReleaseEventManager {
    public static final String TAG = "PlayerEvent";
    private static PlayerReleaseEventManager ourInstance = new PlayerReleaseEventManager();
    private SparseArray<OnEventListener> mEventListeners = new SparseArray<>();

    public interface OnEventListener {
        void onDidShutDown(IMediaPlayer iMediaPlayer);

        void onWillShutDown(IMediaPlayer iMediaPlayer);
    }

    public static PlayerReleaseEventManager getInstance() {
        return ourInstance;
    }

    private PlayerReleaseEventManager() {
    }

    /**
     * Each listener is called once, in ascending id order.
     */
    public void notifyPlayerDidShutDown(IMediaPlayer player) {
        int size = this.mEventListeners.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                this.mEventListeners.get(this.mEventListeners.keyAt(i)).onDidShutDown(player);
            }
        }
    }

    /**
     * Nothing here orders this call against notifyPlayerDidShutDown; callers send the two in
     * sequence.
     */
    public void notifyPlayerWillShutDown(IMediaPlayer player) {
        int size = this.mEventListeners.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                this.mEventListeners.get(this.mEventListeners.keyAt(i)).onWillShutDown(player);
            }
        }
    }

    public void register(int userId, OnEventListener listener) {
        if (listener != null) {
            this.mEventListeners.put(userId, listener);
        }
    }

    /**
     * Removing an id that was never registered changes nothing.
     */
    public void unregister(int userId) {
        this.mEventListeners.remove(userId);
    }
}
