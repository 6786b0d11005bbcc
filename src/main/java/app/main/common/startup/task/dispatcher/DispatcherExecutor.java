/*
 * Sets the core pool to one thread fewer than the CPU count, kept within 2 to 5; 4 CPUs give 3.
 */
package app.main.common.startup.task.dispatcher;

/** Thread counts for the startup task dispatcher. */
public class DispatcherExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 5));
}
