/*
 * Holds two process-wide thread pools for startup work, both built once in the static initializer
 * when the class is first loaded. The bounded CPU pool and the unbounded cached IO pool share one
 * thread factory, so threads from both get the same name prefix and one shared counter. Callers
 * fetch a pool through the static getters and submit their own tasks.
 */
package app.startup.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static final int MAX_THREADS = 5;
    private static ThreadPoolExecutor cpuExecutor;
    private static ExecutorService ioExecutor;
    /**
     * The queue is unbounded, so the CPU pool queues extra work instead of growing past its core
     * size. The rejection handler runs only when the pool refuses work, such as after shutdown.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private static final DispatcherThreadFactory threadFactory = new DispatcherThreadFactory();
    private static final RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            Executors.newCachedThreadPool().execute(runnable);
        }
    };
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps the size between 2 and 5. On 8 cores, min(7, 5) = 5. On 2 cores, min(1, 5) = 1, which
     * max raises to 2.
     */
    public static final int POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 5));
    private static final int CORE_POOL_SIZE = POOL_SIZE;

    static {
        //配置CPU密集型线程池
        cpuExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                CORE_POOL_SIZE,
                5,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                rejectedHandler
        );
        // Idle core threads end after the 5-second keep-alive, so the pool can shrink to zero
        // threads once startup work is done.
        cpuExecutor.allowCoreThreadTimeOut(true);
        //配置IO密集型线程池
        ioExecutor = Executors.newCachedThreadPool(threadFactory);

    }

    /**
     * 获取CPU密集型线程池
     * @return 线程池
     */
    public static ThreadPoolExecutor getCPUExecutor(){
        return cpuExecutor;
    }

    /**
     * 获取IO密集型线程池
     */
    public static ExecutorService getIOExecutor(){
        return ioExecutor;
    }

    public static class DispatcherThreadFactory implements ThreadFactory {
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public DispatcherThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // POOL_NUMBER is static, so each factory instance gets its own number in the prefix.
            // threadNumber then counts the threads made by that instance.
            namePrefix = "TaskDispatcherPool-" + POOL_NUMBER.getAndIncrement() + "-Thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status and priority from the thread that creates it.
            // Both are reset here so pool threads are non-daemon and run at normal priority,
            // whoever triggered their creation.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            return thread;
        }
    }
}
