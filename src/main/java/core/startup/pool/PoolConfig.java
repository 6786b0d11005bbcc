package core.startup.pool;

/** Thread pool sizing from the number of processors. */
public class PoolConfig {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
}
