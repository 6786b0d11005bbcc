/*
 * Runs one startup task inside a trace section named after the task class. It sets the thread
 * priority, then calls the lock hook, the body and the optional tail runnable, in that order.
 */
package app.startup.task;

import android.os.Process;

import androidx.core.os.TraceCompat;

import core.startup.TaskManager;

public class TaskRunner implements Runnable{

    private TaskManager scheduler;
    private StartupTask task;

    public TaskRunner(StartupTask task){
        this.task = task;
    }

    public TaskRunner(StartupTask task,TaskManager scheduler){
        this.task = task;
        this.scheduler = scheduler;
    }


    @Override
    public void run() {
        TraceCompat.beginSection(task.getClass().getSimpleName());
        // The priority is set before the body so that the work itself runs at it.
        Process.setThreadPriority(task.priority());

        task.startLock();

        task.run();

        Runnable r = task.getTailRunnable();
        if (r != null){
            r.run();
        }

        // Tasks on the main thread skip these calls. A runner made with the one-argument
        // constructor has a null scheduler, so it also reports no completion.
        if (!task.runOnMainThread()){
            if (scheduler != null){
                scheduler.unLockForChildren(task);
                scheduler.finish(task);
            }
        }

        TraceCompat.endSection();
    }
}
