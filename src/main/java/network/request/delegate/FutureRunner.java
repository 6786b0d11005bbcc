/*
 * Runs whatever task is in the holder's request context at the moment it executes.
 */
package network.request.delegate;

public class FutureRunner implements Runnable {
    public final CallTask holder;

    public FutureRunner(CallTask callTask) {
        this.holder = callTask;
    }

    @Override
    public void run() {
        this.holder.requestContext.task.run();
    }
}
