/*
 * Gives every commander the player-proxy behaviour: calls on the commander go through
 * MediaPlayerProxy to the player passed in, and subclasses add only how a source is opened.
 */
package tv.danmaku.videoplayer.core.commander;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;

/**
 * Base of the commanders: every player call goes to the player driven; no command or key is known
 * unless a subclass knows it, and a commander holds nothing to free.
 */
abstract class AbsPlayerCommander extends MediaPlayerProxy implements IPlayerCommander {
    /**
     * The same player handed to the proxy, kept so subclasses can call it directly.
     */
    protected IMediaPlayer mMediaPlayer;

    AbsPlayerCommander(IMediaPlayer player) {
        super(player);
        mMediaPlayer = player;
    }

    @Override
    public IMediaPlayer getPlayer() {
        return mMediaPlayer;
    }

    @Override
    public Object act(String command, Object... args) {
        return null;
    }

    @Override
    public <T> T require(String key, T defaultValue) {
        return defaultValue;
    }

    @Override
    public void onRelease() {
    }
}
