/*
 * Coordinates a set of startup tasks. Callers register tasks with add, and then start, on the main
 * thread, sorts them by dependency, submits background tasks to each task's own executor and runs
 * main-thread tasks inline. Background tasks that report needWait are counted, so startLock can
 * block on a latch until each of them calls finish or the timeout passes. Dependents are recorded
 * per prerequisite class: unLockForChildren releases them, and registerDependencies releases one
 * at once if its prerequisite class is already recorded as finished. Tasks must be added before
 * start, because start reads the waiting count to size the latch.
 */
package core.startup;

import app.lib.core.startup.launcher.sort.TaskSorter;
import app.startup.task.StartupTask;
import app.startup.task.StartupTask;
import app.startup.task.TaskRunner;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManager {
	/**
	 * Number of added tasks that run off the main thread and need waiting; it sizes the latch in
	 * start and is decremented in finish.
	 */
	private AtomicInteger pendingWaitCount;
	private CountDownLatch latch;
	private List<Future> futures;
	private List<StartupTask> tasks;
	/**
	 * Maps a prerequisite task class to every task that listed it in dependentArr.
	 */
	private HashMap<Class<? extends StartupTask>, ArrayList<StartupTask>> waitersByClass;
	/**
	 * Classes of waited-for background tasks that have already called finish; registerDependencies
	 * consults it.
	 */
	private volatile List<Class<? extends StartupTask>> finishedClasses;
	private List<Class<? extends StartupTask>> taskClasses;
	private volatile List<StartupTask> mainThreadTasks;
	private Context context;
	private static TaskManager instance;
	/**
	 * Upper bound, in milliseconds, on how long startLock blocks.
	 */
	private static final int waitTimeoutMillis = 30876;


	private TaskManager(Context context) {
		this.waitersByClass = new HashMap<>();
		this.finishedClasses = new ArrayList<>();
		this.tasks = new ArrayList<>();
		this.taskClasses = new ArrayList<>();
		this.mainThreadTasks = new ArrayList<>();
		this.pendingWaitCount = new AtomicInteger();
		this.futures = new ArrayList<>();
		if (context == null) {
			throw new IllegalArgumentException("Context is null.");
		}
		this.context = context;
	}

	private void submitTasks() {
		for (StartupTask task : tasks) {
			if (task.runOnMainThread()) {
				mainThreadTasks.add(task);
				continue;
			}

			// Futures are kept so that cancel can interrupt the background tasks.
			Future future = task.runOnExecutor().submit(new TaskRunner(task, this));
			futures.add(future);
		}
	}

	/**
	 * Main-thread tasks never count, so the latch only tracks background work.
	 */
	private boolean needsWait(StartupTask task) {
		return (!task.runOnMainThread() && task.needWait());
	}

	private void runMainThreadTasks() {
		for (StartupTask task : mainThreadTasks) {
			// Runs synchronously on the calling thread, in sorted order.
			new TaskRunner(task, this).run();
		}
	}

	private void registerDependencies(StartupTask task) {
		if (task.dependentArr() == null || task.dependentArr().size() <= 0) {
			return;
		}

		for (Class<? extends StartupTask> cls : task.dependentArr()) {
			if (waitersByClass.get(cls) == null) {
				waitersByClass.put(cls, new ArrayList<StartupTask>());
			}

			waitersByClass.get(cls).add(task);
			//防止依赖的task已被执行
			if (finishedClasses.contains(cls)) {
				task.unlock();
			}
		}
	}


	/**
	 * Lazily creates one shared instance; later calls return it and ignore their context argument.
	 */
	public static TaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new TaskManager(context);
		}

		return instance;
	}

	public TaskManager add(StartupTask task) {
		if (task == null) {
			throw new IllegalArgumentException("task is null !");
		}

		registerDependencies(task);
		tasks.add(task);
		taskClasses.add(task.getClass());

		// Counting at add time means the latch created in start covers every waiting task added
		// before it.
		if (needsWait(task)) {
			pendingWaitCount.getAndIncrement();
		}

		return this;
	}

	public void cancel() {
		for (Future future : futures) {
			future.cancel(true);
		}
	}

	/**
	 * For main-thread or non-waiting tasks this does nothing, so only waited-for tasks record
	 * completion and count down the latch.
	 */
	public void finish(StartupTask task) {
		if (needsWait(task)) {
			finishedClasses.add(task.getClass());
			latch.countDown();
			pendingWaitCount.getAndDecrement();
		}
	}

	@UiThread
	public void start() {
		//检测确保只能在主线程调用
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw new RuntimeException("小子，启动器必须要在主线程启动");
		}

		if (tasks.size() > 0) {
			// Reorders the tasks by dependency, using the parallel list of task classes.
			tasks = TaskSorter.getSortResult(tasks, taskClasses);
			// For example, three waiting background tasks give a count of 3, and startLock returns
			// after the third finish call.
			latch = new CountDownLatch(pendingWaitCount.get());
			// Background tasks are submitted before the inline tasks run, so both proceed in
			// parallel.
			submitTasks();
			runMainThreadTasks();
		}
	}

	/**
	 * 启动锁
	 */
	@UiThread
	public void startLock() {
		// An interrupt is caught and ignored, so it just ends the wait early.
		try {
			if (pendingWaitCount.get() > 0) {
				//countDown() == 0 就可以继续往下走
				latch.await(waitTimeoutMillis, TimeUnit.MILLISECONDS);
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Unlocks each task registered as depending on this task's class; nothing happens when there
	 * are none.
	 */
	public void unLockForChildren(StartupTask task) {
		ArrayList<StartupTask> waiters = waitersByClass.get(task.getClass());
		if (waiters != null && waiters.size() > 0) {
			for (StartupTask waiter : waiters) {
				waiter.unlock();
			}
		}
	}
}
