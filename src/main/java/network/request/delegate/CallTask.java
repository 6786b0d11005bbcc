package network.request.delegate;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.repeater.Repeater;
import anetwork.channel.repeater.RequestConfig;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Starts one request on the pool, arms its wait timeout and lets the caller cancel it.
 */
public class CallTask {
    public RequestContext requestContext;

    public CallTask(RequestConfig requestConfig, Repeater repeater) {
        repeater.setTag(requestConfig.logTag);
        this.requestContext = new RequestContext(requestConfig, repeater);
    }

    public Future start() {
        RequestConfig config = requestContext.requestParams;
        config.statistic.start = System.currentTimeMillis();
        if (NetworkConfigCenter.isUrlInDegradeList(config.getHttpUrl())) {
            CookieRequestTask task = new CookieRequestTask(requestContext);
            requestContext.task = task;
            Future future = ThreadPoolExecutorFactory.submitBackupTask(new FutureRunner(this));
            task.cancelable = () -> future.cancel(true);
        } else {
            requestContext.task = new NetworkTask(requestContext, null, null);
            ThreadPoolExecutorFactory.submitPriorityTask(new FutureRunner(this), ThreadPoolExecutorFactory.Priority.HIGH);
        }
        requestContext.future = ThreadPoolExecutorFactory.submitScheduledTask(new TimeoutTask(this), config.getWaitTimeout(), TimeUnit.MILLISECONDS);
        return new ConnectionFuture(this);
    }

    public void cancel() {
        if (requestContext.timedOut.compareAndSet(false, true)) {
            ALog.e("anet.UnifiedRequestTask", "task cancelled", requestContext.logTag, "URL", requestContext.requestParams.getHttpUrl().simpleUrlString());
            RequestStatistic statistic = requestContext.requestParams.statistic;
            if (statistic.isDone.compareAndSet(false, true)) {
                statistic.ret = 2;
                statistic.statusCode = -204;
                statistic.msg = ErrorConstant.getErrMsg(-204);
                statistic.rspEnd = System.currentTimeMillis();
                AppMonitor.getInstance().commitStat(new ExceptionStatistic(-204, null, statistic, null));
            }
            requestContext.cancelTask();
            requestContext.cancelFuture();
            requestContext.listener.onFinish(new DefaultFinishEvent(-204, null, statistic));
        }
    }
}
