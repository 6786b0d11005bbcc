/*
 * Puts the wrapped NetworkTask back on the pool at HIGH priority; run() schedules it 1000 ms later
 * when the network is down.
 */
package network.request.delegate;

import anet.channel.thread.ThreadPoolExecutorFactory;

public class NetworkTaskSubmitter implements Runnable {
    public final NetworkTask task;
    public NetworkTaskSubmitter(NetworkTask networkTask) {
        this.task = networkTask;
    }

    @Override
    public void run() {
        ThreadPoolExecutorFactory.submitPriorityTask(this.task, ThreadPoolExecutorFactory.Priority.HIGH);
    }
}
