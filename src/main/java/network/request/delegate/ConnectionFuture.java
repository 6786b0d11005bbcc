/*
 * Future view of a CallTask that supports only cancellation: cancel forwards once to the task and
 * records it, while get, timed get and isDone all throw a RuntimeException.
 */
package network.request.delegate;

import anetwork.channel.Response;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ConnectionFuture implements Future {

    private CallTask task;
    /**
     * Set only by cancel and read back by isCancelled.
     */
    private boolean cancelled;

    public ConnectionFuture(CallTask callTask) {
        task = callTask;
    }

    public Response getResponse() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public Response getResponseWithTimeout() throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Repeat calls return early, so the task's cancel runs at most once; every path returns
        // true.
        if (cancelled) {
            return true;
        }

        task.cancel();
        cancelled = true;
        return true;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return getResponse();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return getResponseWithTimeout();
    }
}
