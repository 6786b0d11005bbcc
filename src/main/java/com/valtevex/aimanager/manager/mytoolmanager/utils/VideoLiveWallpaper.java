/*
 * Plays a looping video, taken from a file path stored in the "video" shared preferences, as a
 * live wallpaper whose sound can be switched at runtime. One static helper opens the system
 * live-wallpaper screen for this service, and two others send a broadcast carrying an int code
 * that a running engine turns into full or zero volume. Each engine registers that receiver in
 * onCreate and removes it in onDestroy. It builds a new MediaPlayer when its surface appears,
 * releases it when the surface goes, and resumes or pauses it on visibility changes once
 * preparation has succeeded.
 */
package com.valtevex.aimanager.manager.mytoolmanager.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class VideoLiveWallpaper extends WallpaperService {

    public static final String ACTION_VOICE_BROADCAST = "com.example.aimanager";
    public static final String EXTRA_ACTION = "action";
    public static final int VOICE_SILENCE_CODE = 110;
    public static final int VOICE_NORMAL_CODE = 111;

    /**
     * Opens the system live-wallpaper change screen through the given activity, with this
     * service's component passed as the wallpaper to show.
     */
    public static void setToWallPaper(Activity activity) {
        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoLiveWallpaper.class));
        activity.startActivity(intent);
    }

    /**
     * Broadcasts code 111, which the engine's receiver maps to volume 1f on both channels. The
     * stored "voice" preference is not changed, so the next surface creation applies that
     * preference again.
     */
    public static void voiceNormal(Context context) {
        Intent i = new Intent(ACTION_VOICE_BROADCAST);
        i.putExtra(EXTRA_ACTION, VOICE_NORMAL_CODE);
        context.sendBroadcast(i);
    }

    /**
     * Same as voiceNormal, but with code 110, which sets both channels to 0f.
     */
    public static void voiceSilence(Context context) {
        Intent i = new Intent(ACTION_VOICE_BROADCAST);
        i.putExtra(EXTRA_ACTION, VOICE_SILENCE_CODE);
        context.sendBroadcast(i);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoLiveWallpaperEngine();
    }

    public class VideoLiveWallpaperEngine extends Engine {

        private MediaPlayer mediaPlayer;
        private SharedPreferences preferences;
        private BroadcastReceiver voiceReceiver;
        /**
         * True only after prepare() has returned for the current player. onVisibilityChanged
         * checks it so start() and pause() are never called on a player that is unprepared or
         * already released.
         */
        private boolean prepared;

        public VideoLiveWallpaperEngine() {
        }

        /**
         * Both preferences are read on every call, so values written later take effect at the next
         * surface creation. The data source, looping, volume and scaling are all set before
         * prepare(), and start() is called only after it. An IOException is printed and leaves
         * prepared false, so visibility changes are then ignored.
         */
        private void prepareAndPlay() {
            try {
                String path = preferences.getString("path", "");
                boolean voice = preferences.getBoolean("voice", false);
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(true);
                if (voice) {
                    mediaPlayer.setVolume(1f, 1f);
                } else {
                    mediaPlayer.setVolume(0f, 0f);
                }
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mediaPlayer.prepare();
                prepared = true;
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.e("LOG", "onCreate");
            preferences = getApplicationContext().getSharedPreferences("video", MODE_MULTI_PROCESS);
            IntentFilter filter = new IntentFilter(ACTION_VOICE_BROADCAST);
            voiceReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // -1 is the fallback when the extra is absent. It matches neither case, so
                    // such a broadcast changes nothing.
                    int action = intent.getIntExtra(EXTRA_ACTION, -1);
                    // The player exists only between surface creation and destruction. A broadcast
                    // arriving outside that window is dropped, and the next prepareAndPlay applies
                    // the stored preference instead.
                    if (VideoLiveWallpaperEngine.this.mediaPlayer == null) {
                        return;
                    }
                    switch (action) {
                        case VOICE_NORMAL_CODE:
                            VideoLiveWallpaperEngine.this.mediaPlayer.setVolume(1f, 1f);
                            break;
                        case VOICE_SILENCE_CODE:
                            VideoLiveWallpaperEngine.this.mediaPlayer.setVolume(0f, 0f);
                            break;
                    }
                }
            };
            // VideoLiveWallpaper2 uses the same action string, so broadcasts sent by either
            // class's helpers reach the engines of both. The receiver lives as long as the engine,
            // and onDestroy unregisters it.
            registerReceiver(voiceReceiver, filter);
        }

        @Override
        public void onDestroy() {
            unregisterReceiver(voiceReceiver);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Log.e("LOG", "onSurfaceChanged");
        }


        @Override
        public void onSurfaceCreated(final SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            Log.e("LOG", "onSurfaceCreated");
            mediaPlayer = new MediaPlayer();
            // Cleared before preparation so the flag describes only this new player.
            prepared = false;
            // The surface is attached before prepareAndPlay so decoded frames are drawn onto the
            // wallpaper.
            mediaPlayer.setSurface(holder.getSurface());

            prepareAndPlay();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            Log.e("LOG", "onSurfaceDestroyed");
            // release() frees the player. Nulling the field makes the receiver skip volume
            // changes, and clearing prepared makes onVisibilityChanged skip the player until a new
            // surface is created.
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.e("LOG", "onVisibilityChanged");
            if (!prepared) {
                return;
            }
            // Resuming on visible and pausing on hidden keeps playback running only while the
            // wallpaper can be seen. Looping was set in prepareAndPlay, so playback continues from
            // the paused position.
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }
}
