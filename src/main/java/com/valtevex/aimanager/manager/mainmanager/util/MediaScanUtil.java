/*
 * Tracks the system media scanner's started and finished broadcasts in a static flag and asks the
 * scanner to rescan shared storage. registerScanSdcard must run before the scanning flag reflects
 * anything; the two scan methods work on their own.
 */
package com.valtevex.aimanager.manager.mainmanager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.valtevex.aimanager.Apoo00on;

import java.io.File;

/**
 * Asks the media store to rescan storage after a clean so deleted pictures and videos leave the gallery.
 */
public class MediaScanUtil {
    /**
     * Written by the receiver and read from other threads; volatile makes each new value visible
     * to them.
     */
    public static volatile boolean scanning = false;
    private static BroadcastReceiver scanReceiver;

    /**
     * Registers at most once, because a non-null receiver makes later calls return early. It uses
     * the application context, so the receiver is not tied to an activity.
     */
    public static void registerScanSdcard() {
        if (scanReceiver != null) {
            return;
        }
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(intent.getAction())) {
                    scanning = true;
                } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {
                    scanning = false;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // With a data scheme in the filter, only intents whose data uses the file scheme match,
        // and the scanner broadcasts carry the volume as a file URI.
        filter.addDataScheme("file");
        Apoo00on.getAppContext().registerReceiver(scanReceiver, filter);
    }

    /**
     * Sends a scan request for the whole external storage root as one broadcast.
     */
    public static void scanSdCard(Context context) {
        File root = Environment.getExternalStorageDirectory();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(root)));
    }

    /**
     * Collects the absolute paths of five public folders and hands them to MediaScannerConnection
     * in one call, with no MIME types and no completion callback. The application context is
     * passed so the scan does not hold the caller.
     */
    public static void mediaScan(Context context) {
        String[] dirs = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS};
        String[] paths = new String[dirs.length];
        for (int i = 0; i < dirs.length; i++) {
            paths[i] = Environment.getExternalStoragePublicDirectory(dirs[i]).getAbsolutePath();
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }
}
