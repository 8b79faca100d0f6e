/*
 * Exercises GLVideoView under Robolectric on two points: which SurfaceTexture is freed when a
 * bound TextureMediaPlayer lets go of its surface, and what happens to queueEvent work given while
 * no render thread exists. The first test gives the view one texture and the player another, so
 * the release flags tell them apart. The second queues work after the texture is destroyed and
 * after release, and checks that it runs, in order, only once the next texture arrives.
 */
package tv.danmaku.videoplayer.core.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.videoplayer.core.media.TextureMediaPlayer;
import tv.danmaku.videoplayer.core.media.android.AndroidMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GLVideoViewTest {
    /**
     * JUnit makes a new test instance per test method, so each test starts with a fresh view.
     */
    private final GLVideoView view = new GLVideoView(RuntimeEnvironment.getApplication());

    /** A texture that notes its release. */
    static class Texture extends SurfaceTexture {
        boolean released;

        Texture() {
            super(0);
        }

        @Override
        public void release() {
            released = true;
            super.release();
        }
    }

    @Test
    public void aTextureThePlayerGivesBackIsFreedAndTheViewKeepsItsOwn() {
        Texture own = new Texture();
        Texture held = new Texture();
        // The view gets its own texture before any player is bound; this is the one that must
        // survive.
        view.onSurfaceTextureAvailable(own, 1920, 1080);
        TextureMediaPlayer player = new TextureMediaPlayer(AndroidMediaPlayer.create(RuntimeEnvironment.getApplication()));
        // A second texture, held by the player, so the two release flags show which one was freed.
        player.setSurfaceTexture(held);
        view.onBindDisplayTarget(player);
        // the display target goes, then the player lets go of the texture it shared with the view
        view.onReleaseSurface(player);
        player.releaseSurfaceTexture();
        // The player's texture is freed, and the view's own texture is left alone because the view
        // still uses it.
        assertTrue(held.released);
        assertFalse(own.released);
    }

    @Test
    public void renderWorkQueuedWhileNoThreadRunsWaitsForTheNextOne() {
        // Records which queued runnables have run, in the order they ran.
        final List<String> done = new ArrayList<>();
        Texture first = new Texture();
        view.onSurfaceTextureAvailable(first, 1920, 1080);
        // no renderer listener: the texture goes, and its render thread with it
        assertTrue(view.onSurfaceTextureDestroyed(first));
        view.queueEvent(() -> done.add("after destroy"));
        // With no render thread, the work is held rather than run or dropped.
        assertEquals(List.of(), done);
        view.onSurfaceTextureAvailable(new Texture(), 1920, 1080);
        // The held work has run by the time onSurfaceTextureAvailable returns, so the check needs
        // no waiting.
        assertEquals(List.of("after destroy"), done);

        // Release ends the render thread too. Work queued after it is held the same way and runs
        // after the earlier entry once a new texture comes.
        view.release();
        view.queueEvent(() -> done.add("after release"));
        assertEquals(List.of("after destroy"), done);
        view.onSurfaceTextureAvailable(new Texture(), 1920, 1080);
        assertEquals(List.of("after destroy", "after release"), done);
    }
}
