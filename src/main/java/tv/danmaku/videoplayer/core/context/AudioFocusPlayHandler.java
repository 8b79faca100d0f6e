package tv.danmaku.videoplayer.core.context;

/**
 * Both methods have a boolean result for an audio focus change.
 */
public interface AudioFocusPlayHandler {
	// Loss of audio focus of unknown duration
	public boolean willPause();
	// Gain of audio focus of unknown duration.
	public boolean willStart();
}
