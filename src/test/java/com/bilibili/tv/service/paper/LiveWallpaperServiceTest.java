/*
 * Runs LiveWallpaperService's engine through Run.showWallpaper and reads its media player's state
 * by reflection as the wallpaper is shown, hidden, shown again and destroyed. showWallpaper
 * registers the video file as playable when it exists and as a FileNotFoundException when it does
 * not. The two tests therefore differ only in whether the file is written first.
 */
package com.bilibili.tv.service.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;

import app.nativelib.PathUtils;

import com.bilibili.tv.tools.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    @Test
    public void playsTheVideoWhileVisiblePausesWhenHiddenAndFreesItWhenDestroyed() throws Exception {
        // Only the file's existence matters, since showWallpaper registers any existing file as
        // playable.
        try (FileOutputStream out = new FileOutputStream(PathUtils.getWallpaperVideoPath(RuntimeEnvironment.getApplication()))) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        WallpaperService.Engine engine = Run.showWallpaper(LiveWallpaperService.class);
        assertEquals("STARTED", Run.playerState(engine));
        engine.onVisibilityChanged(false);
        assertEquals("PAUSED", Run.playerState(engine));
        engine.onVisibilityChanged(true);
        assertEquals("STARTED", Run.playerState(engine));
        engine.onDestroy();
        assertEquals("END", Run.playerState(engine));
    }

    @Test
    public void withoutTheVideoTheErrorIsReportedAndNothingCrashes() throws Exception {
        WallpaperService.Engine engine = Run.showWallpaper(LiveWallpaperService.class);
        assertEquals("IDLE", Run.playerState(engine));
        // The missing file is reported under the ErrorReporter log tag, and the player is left
        // IDLE.
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").get(0).throwable instanceof FileNotFoundException);
        // Hiding, showing and destroying with an unopened player must not throw, even though the
        // shadow answers wrong-state calls as a device would.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        engine.onDestroy();
        assertEquals("END", Run.playerState(engine));
    }

    @Test
    public void everyRequestGetsAnEngineOfItsOwn() {
        WallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        assertNotSame(service.onCreateEngine(), service.onCreateEngine());
    }
}
