/*
 * Supplies a wallpaper engine that plays a local video. Each engine builds a MediaPlayer when its
 * surface appears, using the path stored under live_mp4_key, and releases it when the surface goes
 * away. In between, visibility changes pause and resume the same player. A failure while setting
 * up is logged and leaves the wallpaper without video.
 */
package com.ixdetro.picasso.view.livewallpaper;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.ixdetro.picasso.util.livewallpaper.LwPrefUtil;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.PrefUtil;

/** Loops the mp4 stored under live_mp4_key on the wallpaper's surface, without sound. */
public class LwVideoLiveWallpaper extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            try {
                mPlayer = new MediaPlayer();
                mPlayer.setSurface(holder.getSurface());
                mPlayer.setDataSource(PrefUtil.getString(LwVideoLiveWallpaper.this, "live_mp4_key", ""));
                mPlayer.setLooping(true);
                mPlayer.setVolume(0, 0);
                // prepare is synchronous, so calling start right after it is valid.
                mPlayer.prepare();
                mPlayer.start();
                // Reached only after playback has begun, so a failure anywhere above leaves the
                // started flag unset.
                LwPrefUtil.setLwpStarted(LwVideoLiveWallpaper.this, true);
            } catch (Exception e) {
                LogUtil.e(this, "play live mp4 failed: " + e);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mPlayer != null) {
                if (visible) {
                    mPlayer.start();
                } else {
                    mPlayer.pause();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mPlayer != null) {
                mPlayer.release();
                // Cleared so that later visibility callbacks skip the released player.
                mPlayer = null;
            }
        }
    }
}
