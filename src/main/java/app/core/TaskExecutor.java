/*
 * Routes background work to lazily built thread pools, one per kind of task, and posts work to the
 * Android main thread through one shared Handler. Each execute method builds its pool on its first
 * call and reuses it afterwards. Only the queue pool is rebuilt after a shutdown, and only the
 * scan pool can be shut down and cleared from here. Pool sizes scale with CPU_COUNT.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	/**
	 * A fixed pool of CPU_COUNT * 8 threads, for example 32 on a 4-core device, with an unbounded
	 * queue behind it.
	 */
	public static void executeHttpTask(Runnable task) {
		if (httpExecutor == null) {
			httpExecutor = Executors.newFixedThreadPool(CPU_COUNT * HTTP_POOL_FACTOR);
		}
		httpExecutor.execute(task);
	}

	/**
	 * A single worker runs tasks one at a time in submission order. The pool is rebuilt if it was
	 * shut down or has terminated, and DiscardPolicy drops a rejected task silently.
	 */
	public static void executeQueueTask(Runnable runnable) {
		ExecutorService executorService = queueExecutor;
		if (executorService == null || executorService.isShutdown() || queueExecutor.isTerminated()) {
			queueExecutor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
		}
		queueExecutor.execute(runnable);
	}

	/**
	 * Keeps 2 * CPU_COUNT core threads and grows to 16 * CPU_COUNT, for example 8 and 64 on 4
	 * cores. The SynchronousQueue holds no tasks, so past the maximum the default policy throws
	 * RejectedExecutionException. Extra threads exit after 10 idle seconds.
	 */
	public static void executeScanTask(Runnable runnable) {
		if (scanExecutor == null) {
			int n = CPU_COUNT;
			scanExecutor = new ThreadPoolExecutor(n * 2, n * 16, 10L, TimeUnit.SECONDS, new SynchronousQueue());
		}
		scanExecutor.execute(runnable);
	}

	/**
	 * A fixed 2 * CPU_COUNT + 1 threads, for example 9 on 4 cores, with an unbounded queue, so
	 * extra tasks wait instead of being rejected.
	 */
	public static void executeNormalTask(Runnable runnable) {
		if (normalExecutor == null) {
			int n = CPU_COUNT;
			normalExecutor = new ThreadPoolExecutor(n * 2 + 1, n * 2 + 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue());
		}
		normalExecutor.execute(runnable);
	}

	public static void executeNormalTask(final String tag, final Runnable runnable) {
		// The tag names the pool thread while the task runs.
		executeNormalTask(new Runnable() {
			@Override
			public void run() {
				Thread thread = Thread.currentThread();
				String name = thread.getName();
				thread.setName(tag);
				try {
					runnable.run();
				} finally {
					// Runs in finally, so a reused pool thread gets its previous name back even
					// when the task throws.
					thread.setName(name);
				}
			}
		});
	}

	/**
	 * There are no core threads: each task takes an idle thread or starts a new one, up to 16 *
	 * CPU_COUNT. Beyond that cap, submission is rejected.
	 */
	public static void executeDownloadTask(Runnable runnable) {
		if (downloadExecutor == null) {
			downloadExecutor = new ThreadPoolExecutor(0, CPU_COUNT * LARGE_POOL_FACTOR, 10L, TimeUnit.SECONDS, new SynchronousQueue());
		}
		downloadExecutor.execute(runnable);
	}

	/**
	 * Runs the command once after initailDelay milliseconds, on a 16-thread scheduler kept apart
	 * from the repeating one.
	 */
	public static void executeScheduledTask(Runnable command, int initailDelay) {
		if (scheduledTaskExecutor == null) {
			scheduledTaskExecutor = Executors.newScheduledThreadPool(16);
		}
		scheduledTaskExecutor.schedule(command, initailDelay, TimeUnit.MILLISECONDS);
	}

	/**
	 * The first run comes after initialDelay milliseconds. Each later run starts delay
	 * milliseconds after the previous one ends, and once a run throws, no further runs occur.
	 */
	public static void executeScheduleDelayTask(Runnable command, int initialDelay, int delay) {
		if (scheduledDelayExecutor == null) {
			scheduledDelayExecutor = Executors.newScheduledThreadPool(16);
		}
		scheduledDelayExecutor.scheduleWithFixedDelay(command, initialDelay, delay, TimeUnit.MILLISECONDS);
	}

	/**
	 * A single thread, so install tasks run strictly one after another.
	 */
	public static void executeSilentInstallTask(Runnable runnable) {
		if (silentInstallExecutor == null) {
			silentInstallExecutor = Executors.newSingleThreadExecutor();
		}
		silentInstallExecutor.execute(runnable);
	}

	public static void enqueueToMainThread(Object obj, Runnable task) {
		enqueueToMainThread(obj, task, 0L);
	}

	/**
	 * Uses obj as the token, so removeFromMainThreadByTag(obj) can cancel every pending task
	 * posted with it. The time is uptime-based, so deep sleep does not count toward the delay.
	 */
	public static void enqueueToMainThread(Object obj, Runnable task, long delayMillis) {
		mainHandler.postAtTime(task, obj, SystemClock.uptimeMillis() + delayMillis);
	}

	/**
	 * A null token clears everything pending on mainHandler.
	 */
	public static void removeFromMainThreadByTag(Object obj) {
		mainHandler.removeCallbacksAndMessages(obj);
	}

	/**
	 * shutdownNow interrupts running scans and drops waiting ones. Clearing the field makes the
	 * next executeScanTask build a fresh pool.
	 */
	public static void shutDownScanTask() {
		ExecutorService executorService = scanExecutor;
		if (executorService != null) {
			executorService.shutdownNow();
			scanExecutor = null;
		}
	}

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int LARGE_POOL_FACTOR = 16;
	private static final int HTTP_POOL_FACTOR = 8;
	private static ExecutorService normalExecutor;
	private static ExecutorService httpExecutor;
	private static ExecutorService queueExecutor;
	private static ScheduledExecutorService scheduledTaskExecutor;
	private static ScheduledExecutorService scheduledDelayExecutor;
	private static ExecutorService scanExecutor;
	private static ExecutorService downloadExecutor;
	private static ExecutorService silentInstallExecutor;
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Returns null until executeScheduleDelayTask has been called once.
	 */
	public static ScheduledExecutorService scheduledDelayTaskStatus(){
		return scheduledDelayExecutor;
	}


}
