/*
 * Holds the state shared by one request: its parameters, log tag, listener, current task and
 * future, and the timedOut flag that NetworkTask and TimeoutTask both use to decide which of them
 * reports the finish.
 */
package network.request.delegate;

import network.request.callback.ResponseListener;
import anetwork.channel.repeater.RequestConfig;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestContext {
    public final RequestConfig requestParams;
    public final String logTag;
    public ResponseListener listener;
    public volatile AtomicBoolean timedOut = new AtomicBoolean();
    public volatile CancelableRunnable task = null;
    public volatile Future future = null;

    public RequestContext(RequestConfig requestConfig, ResponseListener networkResponseListener) {
        this.requestParams = requestConfig;
        this.logTag = requestConfig.logTag;
        this.listener = networkResponseListener;
    }

    /**
     * Reads the volatile field once, cancels with interruption and clears it, so a second call
     * does nothing.
     */
    public void cancelFuture() {
        Future current = this.future;
        if (current != null) {
            current.cancel(true);
            this.future = null;
        }
    }

    public void cancelTask() {
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }
}
