/*
 * Runs doInBackground on a new thread, then hands onPostExecute to the activity's UI thread; each
 * execute call starts another thread.
 */
package app.apkinfo;

import android.app.Activity;

public abstract class BackgroundTask {
    private final Activity activity;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        startThread();
    }

    private void startThread() {
        new Thread(() -> {
            runTask();
        }).start();
    }

    private void runTask() {
        doInBackground();
        // Reached only if doInBackground returns normally; an exception skips onPostExecute.
        activity.runOnUiThread(() -> {
            onPostExecute();
        });
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();
}
