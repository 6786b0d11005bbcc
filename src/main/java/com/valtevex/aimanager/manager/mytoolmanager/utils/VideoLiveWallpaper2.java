/*
 * Runs a live wallpaper that loops a video from the path in the "video" shared preferences, with
 * volume set from the stored "voice" flag and changed at runtime by a broadcast. Static helpers
 * open the system wallpaper screen for this service and send the mute or unmute broadcast. Each
 * engine registers its receiver in onCreate and unregisters it in onDestroy. It creates and
 * prepares a MediaPlayer per surface, releases it when the surface is destroyed, and uses the
 * prepared flag to decide whether visibility changes may start or pause playback.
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

public class VideoLiveWallpaper2 extends WallpaperService {


    public static final String ACTION_VOICE_BROADCAST = "com.example.aimanager";
    public static final String EXTRA_ACTION = "action";
    public static final int VOICE_SILENCE_CODE = 110;
    public static final int VOICE_NORMAL_CODE = 111;

    /**
     * Starts the system live-wallpaper change screen through the given activity, naming this
     * service's component as the wallpaper to show.
     */
    public static void setToWallPaper(Activity activity) {
        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoLiveWallpaper2.class));
        activity.startActivity(intent);
    }

    /**
     * Broadcasts code 111. Engines listening on this action set both channels to 1f, while the
     * stored "voice" preference stays as it was.
     */
    public static void voiceNormal(Context context) {
        Intent i = new Intent(ACTION_VOICE_BROADCAST);
        i.putExtra(EXTRA_ACTION, VOICE_NORMAL_CODE);
        context.sendBroadcast(i);
    }

    /**
     * Broadcasts code 110, which listening engines turn into volume 0f on both channels.
     */
    public static void voiceSilence(Context context) {
        Intent i = new Intent(ACTION_VOICE_BROADCAST);
        i.putExtra(EXTRA_ACTION, VOICE_SILENCE_CODE);
        context.sendBroadcast(i);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoLiveWallpaper2Engine();
    }

    public class VideoLiveWallpaper2Engine extends Engine {

        private MediaPlayer mediaPlayer;
        private SharedPreferences preferences;
        private BroadcastReceiver voiceReceiver;
        /**
         * Set only after prepare() succeeds, and cleared when the surface is destroyed. It keeps
         * start() and pause() away from a player that is not ready.
         */
        private boolean prepared;

        public VideoLiveWallpaper2Engine() {
        }

        /**
         * Reads path and voice fresh on each call. The configuration is set before prepare(), and
         * start() follows it. If prepare() or setDataSource throws IOException, the trace is
         * printed and prepared is left as it was.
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

            // Kept for the engine's lifetime so each prepareAndPlay call can read the current
            // values.
            preferences = getApplicationContext().getSharedPreferences("video", MODE_MULTI_PROCESS);

            IntentFilter filter = new IntentFilter(ACTION_VOICE_BROADCAST);
            voiceReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing extra yields -1, which falls through the switch without effect.
                    int action = intent.getIntExtra(EXTRA_ACTION, -1);
                    // A null player means no surface is alive, so the volume change is skipped.
                    // The next surface then takes its volume from preferences.
                    if (VideoLiveWallpaper2Engine.this.mediaPlayer == null) {
                        return;
                    }
                    switch (action) {
                        case VOICE_NORMAL_CODE:
                            VideoLiveWallpaper2Engine.this.mediaPlayer.setVolume(1f, 1f);
                            break;
                        case VOICE_SILENCE_CODE:
                            VideoLiveWallpaper2Engine.this.mediaPlayer.setVolume(0f, 0f);
                            break;
                    }
                }
            };
            // This action string equals the one in VideoLiveWallpaper, so either class's helpers
            // reach this receiver. onDestroy must unregister it.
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
            // The surface is attached before preparation so video frames render onto the
            // wallpaper.
            mediaPlayer.setSurface(holder.getSurface());

            prepareAndPlay();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);

            Log.e("LOG", "onSurfaceDestroyed");

            // The player is released and dropped, and prepared is cleared. After that, broadcasts
            // and visibility callbacks leave it alone until onSurfaceCreated builds a new one.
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
            // Plays only while the wallpaper is visible. pause() keeps the position, so the next
            // start() resumes the loop from there.
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }
}
