/*
 * Runs a live wallpaper that plays a video file whose path PathUtils resolves. Each engine owns
 * one MediaPlayer: the surface callback loads and starts the video on it, visibility changes pause
 * or resume it, and destroying the engine releases it. Loading errors go to ErrorReporter instead
 * of ending the service.
 */
package com.bilibili.tv.service.paper;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.nativelib.ErrorReporter;
import app.nativelib.PathUtils;

import java.io.IOException;

public class LiveWallpaperService extends WallpaperService {

  /**
   * Holds only the engine created most recently.
   */
  private WallpaperEngine engine;

  @Override
  public Engine onCreateEngine() {
    // Each request (the wallpaper itself, the picker's preview) gets an engine of its own.
    engine = new WallpaperEngine(this);
    return engine;
  }

  class WallpaperEngine extends Engine implements SurfaceHolder.Callback {

    private final WallpaperService service;
    private MediaPlayer player;
    private SurfaceHolder holder;
    private String videoPath;
    private boolean prepared;

    public WallpaperEngine(WallpaperService service) {
      this.service = service;
      player = new MediaPlayer();
      videoPath = PathUtils.getWallpaperVideoPath(this.service);
    }

    public void playVideo(String path) throws IOException {
      player.setDataSource(path);
      // holder is assigned in onCreate, the only place this engine registers as a surface
      // callback, so it is set by the time surfaceCreated leads here.
      player.setSurface(holder.getSurface());
      player.prepare();
      // prepared becomes true only after prepare returns, so a failed load leaves
      // onVisibilityChanged ignoring the player.
      prepared = true;
      player.start();
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
      this.holder = surfaceHolder;
      // Registering here is what lets surfaceCreated start playback.
      this.holder.addCallback(this);
    }

    @Override
    public void onDestroy() {
      player.release();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
      // Becoming visible plays on; a player that never got its video stays as it is.
      if (!prepared) {
        return;
      }
      if (visible) {
        player.start();
      } else {
        player.pause();
      }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      try {
        playVideo(videoPath);
      } catch (IOException e) {
        // On failure prepared stays false and no video plays on this engine.
        ErrorReporter.report(e);
      }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
