/*
 * Starts PlayerActivity with the intent it builds for the given video and page.
 */
package app.nativelib;

import android.app.Activity;

import com.bilibili.tv.api.video.BiliVideoDetail;
import com.bilibili.tv.player.PlayerActivity;

/**
 * Plays a page of a video on the player screen.
 */
public final class PlaybackLauncher {
    private PlaybackLauncher() {
    }

    public static void launch(Activity activity, BiliVideoDetail video, BiliVideoDetail.Page page) {
        activity.startActivity(PlayerActivity.createIntent(activity, video, page));
    }
}
