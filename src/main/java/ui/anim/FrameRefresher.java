/*
 * Runs a Runnable on the main thread over and over, about every 16 ms, until stopRefresh; the two
 * start methods differ only in the first delay.
 */
package ui.anim;

import android.os.Handler;
import android.os.Looper;

public class FrameRefresher {
    private final long frameDelay = 16;
    private Handler handler = new Handler(Looper.getMainLooper());

    public void startRefreshFrame(final Runnable runnable,  long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                // Reposting after the run makes the interval 16 ms plus the run time, and a
                // throwing runnable skips the repost.
                handler.postDelayed(this, frameDelay);
            }
        }, delay);
    }

    public void stopRefresh() {
        // A null token clears every pending post on this handler, which stops all loops started
        // here.
        handler.removeCallbacksAndMessages(null);
    }

    public void startRefreshFrame(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                handler.postDelayed(this, frameDelay);
            }
        });
    }
}
