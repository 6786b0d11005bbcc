/*
 * Default StartupTask behaviour: run on the CPU executor at background thread priority, off the
 * main thread, without making startup wait. startLock() blocks until every dependency has called
 * unlock().
 */
package app.startup.task;

import android.os.Process;

import app.startup.executor.TaskExecutor;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/** Defaults for a startup task: a background CPU-pool task that waits for its dependencies. */
public abstract class AbstractStartupTask implements StartupTask {
    /**
     * The count is read from dependentArr() when the object is built, one per dependency; with
     * null it is 0 and startLock() returns at once.
     */
    private final CountDownLatch dependsLatch = new CountDownLatch(dependentArr() == null ? 0 : dependentArr().size());

    @Override
    public boolean needWait() {
        return false;
    }

    @Override
    public ExecutorService runOnExecutor() {
        return TaskExecutor.getCPUExecutor();
    }

    @Override
    public List<Class<? extends StartupTask>> dependentArr() {
        return null;
    }

    @Override
    public void startLock() {
        try {
            dependsLatch.await();
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void unlock() {
        dependsLatch.countDown();
    }

    @Override
    public Runnable getTailRunnable() {
        return null;
    }

    @Override
    public int priority() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
