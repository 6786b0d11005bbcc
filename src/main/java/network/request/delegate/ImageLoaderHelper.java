/*
 * Relays one request's session callbacks to the listener of its task's context. The callbacks
 * share the task's done flag: once it is set, each callback returns without reaching the listener.
 * The Content-Length parsed in onResponseCode goes with every later chunk, along with a running
 * chunk count. onFinish sets the flag itself, so the finish is delivered at most once.
 */
package network.request.delegate;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpHelper;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cookie.CookieManager;

import java.util.List;
import java.util.Map;

/**
 * Session callback of a NetworkTask: stores cookies and passes status, chunks and the finish to
 * the context's listener unless the request already ended.
 */
public class ImageLoaderHelper implements RequestCb {
    public final NetworkTask task;
    public final Request request;
    public final RequestStatistic statistic;
    /**
     * This stays 0 if a chunk arrives before onResponseCode.
     */
    private int contentLength;
    private int index;

    public ImageLoaderHelper(NetworkTask networkTask, Request request, RequestStatistic requestStatistic) {
        this.task = networkTask;
        this.request = request;
        this.statistic = requestStatistic;
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        if (task.done.get()) {
            return;
        }
        RequestContext context = task.context;
        context.cancelFuture();
        CookieManager.setCookie(context.requestParams.getUrlString(), headers);
        contentLength = HttpHelper.parseContentLength(headers);
        context.listener.onResponseCode(code, headers);
    }

    @Override
    public void onDataReceive(ByteArray data, boolean last) {
        if (task.done.get()) {
            return;
        }
        // The count goes up before the call, so the first chunk is reported as 1.
        index++;
        task.context.listener.onDataReceiveSize(index, contentLength, data);
    }

    @Override
    public void onFinish(int code, String msg, RequestStatistic requestStatistic) {
        if (task.done.getAndSet(true)) {
            return;
        }
        task.context.cancelFuture();
        // The statistic given to the constructor is marked done and sent in the event; the
        // requestStatistic argument is not used.
        statistic.isDone.set(true);
        task.context.listener.onFinish(new DefaultFinishEvent(code, msg, statistic));
    }
}
