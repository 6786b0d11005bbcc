/*
 * Ends a request as timed out with -202 unless the network task finished it first. Both sides
 * share the context's timedOut flag, and only the caller that sets it first goes on.
 */
package network.request.delegate;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

public class TimeoutTask implements Runnable {
    public final CallTask holder;
    public TimeoutTask(CallTask callTask) {
        this.holder = callTask;
    }

    @Override
    public void run() {
        if (this.holder.requestContext.timedOut.compareAndSet(false, true)) {
            RequestStatistic requestStatistic = this.holder.requestContext.requestParams.statistic;
            // isDone is a separate guard, so the statistic is written and committed only once,
            // while the listener below is still notified.
            if (requestStatistic.isDone.compareAndSet(false, true)) {
                requestStatistic.statusCode = -202;
                requestStatistic.msg = ErrorConstant.getErrMsg(-202);
                requestStatistic.rspEnd = System.currentTimeMillis();
                ALog.e("anet.UnifiedRequestTask", "task time out", this.holder.requestContext.logTag, "rs", requestStatistic);
                AppMonitor.getInstance().commitStat(new ExceptionStatistic(-202, null, requestStatistic, null));
            }
            // Cancels the network task before onFinish so that any request in flight is aborted
            // first.
            this.holder.requestContext.cancelTask();
            this.holder.requestContext.listener.onFinish(new DefaultFinishEvent(-202, null, this.holder.requestContext.requestParams.statistic));
        }
    }
}
