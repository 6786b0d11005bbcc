/*
 * Describes one unit of startup work: its body, the pool and thread it runs on, the task classes
 * it depends on, its thread priority, and the lock hooks called around its run.
 */
package app.startup.task;

import android.os.Process;

import androidx.annotation.IntRange;

import java.util.List;
import java.util.concurrent.ExecutorService;

public interface StartupTask {
    //是否需要等待任务执行完毕
    boolean needWait();
    //运行的线程池
    ExecutorService runOnExecutor();
    //依赖的任务
    List<Class<? extends StartupTask>> dependentArr();
    //多个注意加锁
    void startLock();
    void unlock();

    Runnable getTailRunnable();
    //优先级
    @IntRange(from = Process.THREAD_PRIORITY_FOREGROUND,to = Process.THREAD_PRIORITY_LOWEST)
    int priority();

    //具体的工作
    void run();

    boolean runOnMainThread();
}
