/*
 * The flag is volatile, so a stop set on one thread is seen by the scanning threads.
 */
package app.cleaner.core.common.util.scan;

/** Shared stop flag checked by the background garbage scans. */
public class ScanState {
    public static volatile boolean stopRequested = false;
}
