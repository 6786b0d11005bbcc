/*
 * Relays a connector's response events for one CookieRequestTask to the listener held in the
 * task's RequestContext. All three callbacks share the context's timedOut flag. onResponseCode and
 * onDataReceive drop their event once the flag is set, and onFinish sets it itself, so the
 * listener gets the finish at most once and nothing after it.
 */
package network.request.delegate;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpHelper;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cookie.CookieManager;

import java.util.List;
import java.util.Map;

/**
 * Connector callback of a CookieRequestTask: stores cookies and passes status, chunks and the
 * finish to the context's listener unless the request already ended.
 */
public class RequestResponseCallback implements RequestCb {
    public final CookieRequestTask task;

    public RequestResponseCallback(CookieRequestTask cookieRequestTask) {
        this.task = cookieRequestTask;
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        RequestContext context = CookieRequestTask.getRequestHolder(task);
        if (context.timedOut.get()) {
            return;
        }
        context.cancelFuture();
        // Cookies from the headers are stored for the request URL before the listener sees the
        // status. The value saved through setResultCode is the content length parsed from these
        // same headers, and onDataReceive passes it on.
        CookieManager.setCookie(context.requestParams.getUrlString(), headers);
        CookieRequestTask.setResultCode(task, HttpHelper.parseContentLength(headers));
        if (context.listener != null) {
            context.listener.onResponseCode(code, headers);
        }
    }

    @Override
    public void onDataReceive(ByteArray data, boolean last) {
        RequestContext context = CookieRequestTask.getRequestHolder(task);
        if (context.timedOut.get()) {
            return;
        }
        // The count is bumped before the listener call, so the first chunk reports 1.
        CookieRequestTask.incrementAttemptCount(task);
        if (context.listener != null) {
            context.listener.onDataReceiveSize(CookieRequestTask.getAttemptCount(task), CookieRequestTask.getResultCode(task), data);
        }
    }

    @Override
    public void onFinish(int code, String msg, RequestStatistic requestStatistic) {
        RequestContext context = CookieRequestTask.getRequestHolder(task);
        // getAndSet checks and marks in one atomic step, so a second finish returns here.
        if (context.timedOut.getAndSet(true)) {
            return;
        }
        context.cancelFuture();
        if (requestStatistic != null) {
            requestStatistic.isDone.set(true);
        }
        if (context.listener != null) {
            context.listener.onFinish(new DefaultFinishEvent(code, msg, requestStatistic));
        }
    }
}
