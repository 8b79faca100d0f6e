/*
 * Adapts a SimpleMediaPlayer2 to the commander interface. One internal listener receives the
 * player's extra-info events and relays them to an optional view listener; definition events that
 * carry a map also go to an optional definition-change listener. Both listeners are registered
 * through string commands in act. openVideo settles a quality definition before it starts
 * asynchronous preparation.
 */
package tv.danmaku.videoplayer.core.commander;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.media.tencent.SimpleMediaPlayer2;
import tv.danmaku.videoplayer.core.videoview.IVideoParams;
import tv.danmaku.videoplayer.core.videoview.IVideoView;

class SimpleMediaPlayer2Commander extends AbsPlayerCommander {
	private IVideoView.OnExtraInfoListener mExtraInfoListener = null;
	private IVideoView.OnVideoDefnChangedListener mOnVideoDefnChangedListener;
	
	public SimpleMediaPlayer2Commander(IMediaPlayer player) {
		super(player);
		// The check runs on the passed object itself, with no proxy unwrapping.
		// mOnExtraInfoListener is already assigned here, because field initializers run before the
		// constructor body.
		if (player instanceof SimpleMediaPlayer2) {
			((SimpleMediaPlayer2) player).setOnExtraInfoListener(mOnExtraInfoListener);
		} 
	}
	
	private void setOnExtraInfoListener(IVideoView.OnExtraInfoListener listener) {
		mExtraInfoListener = listener;
	}
	
    private SimpleMediaPlayer2.OnExtraInfoListener mOnExtraInfoListener = new SimpleMediaPlayer2.OnExtraInfoListener() {
        @Override
        public boolean onExtraInfo(IMediaPlayer mp, int what, Object... extras) {
        	if (mExtraInfoListener != null) {
        		mExtraInfoListener.onExtraInfo(what, extras);
        	}
        	// 1120658: quality definition changed, extras[0] holds the definition map
        	if (what == SimpleMediaPlayer2.ON_EXTRA_INFO && extras.length>0 && extras[0] instanceof Map) {
        		if (mOnVideoDefnChangedListener != null) {
        			mOnVideoDefnChangedListener.onVideoDefnChanged((Map)extras[0]);
        		}
        	}
            // Every event returns false, whether or not it was relayed.
            return false;
        }
    };
    
	@Override
	public Object act(String command, Object... args) {
		switch (command) {
			case "SetOnExtraInfoListener": {
				// A missing argument or one of the wrong type is ignored, so the previous listener
				// stays in place. Unknown commands do nothing, and act always returns null.
				if (args.length >= 1 && (args[0] instanceof IVideoView.OnExtraInfoListener)) {
					setOnExtraInfoListener((IVideoView.OnExtraInfoListener) 
							args[0]	
					);
				}
			} break;
			case "SetOnVideoDefnChangedListener": {
				if (args.length >= 1 && (args[0] instanceof IVideoView.OnVideoDefnChangedListener)) {
					mOnVideoDefnChangedListener = (IVideoView.OnVideoDefnChangedListener) args[0];
				}
			} break;
		}
		return null;
	}		

	@Override
	public void openVideo(Context context, IVideoParams params, Uri data)
			throws IOException {
		String path = data.toString();
		// A non-empty tag that the player recognises is used as is, together with its stored
		// description.
		if (!TextUtils.isEmpty(params.getMediaSource().mTypeTag) 
				&& SimpleMediaPlayer2.isDefined(params.getMediaSource().mTypeTag)) {
			((SimpleMediaPlayer2) mMediaPlayer).setQualityDefn(params.getMediaSource().mTypeTag, 
															   params.getMediaSource().mDescription);
		} else {
			String tar = SimpleMediaPlayer2.FORMAT_SD;
			String desc = SimpleMediaPlayer2.FORMAT_SD_NAME;
			// Quality 0 follows the screen size. A 1080x1920 display gives maxPix 1920, which is
			// at least 720, so SHD is chosen. With no metrics, 360 is assumed, which gives SD. A
			// value above 100 means SHD, and any other value stays SD.
			if (params.getExpectedQuality() == 0) {
				DisplayMetrics dm =context.getResources().getDisplayMetrics();
				int maxPix = dm != null ? Math.max(dm.widthPixels, dm.heightPixels) :360;
				if (maxPix >= 720) {
					tar = SimpleMediaPlayer2.FORMAT_SHD;
					desc = SimpleMediaPlayer2.FORMAT_SHD_NAME;
				}
			} else if (params.getExpectedQuality() > 100) {
				tar = SimpleMediaPlayer2.FORMAT_SHD;
				desc = SimpleMediaPlayer2.FORMAT_SHD_NAME;
			}
			// The chosen definition is written back into the media source, so the same params
			// carry it afterwards.
			params.getMediaSource().mTypeTag = tar;
			params.getMediaSource().mDescription = desc;
			((SimpleMediaPlayer2) mMediaPlayer).setQualityDefn(tar, desc);
		}
		// If the player is already playing, only the definition changes, and the data source is
		// left as it is.
		if (!mMediaPlayer.isPlaying()) {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
		}
	}
}
