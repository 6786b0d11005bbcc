/*
 * Runnable, cancellable task that builds one request from a RequestContext and dispatches it with
 * a RequestResponseCallback bound to this task, first merging any stored cookie for the URL into
 * the Cookie header when cookies are enabled. Static accessors let other classes read and update
 * the context, request, result code and attempt counter.
 */
package network.request.delegate;

import anetwork.channel.cookie.CookieManager;

import android.text.TextUtils;

import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.session.b;
import anet.channel.util.StringUtils;

public class CookieRequestTask implements CancelableRunnable {

    private volatile boolean cancelled = false;
    /**
     * Starts null; cancel forwards to it only once it has been set.
     */
    public volatile Cancelable cancelable;
    private RequestContext requestHolder;
    private Request request;
    private int resultCode;
    private int attemptCount;

    public static int setResultCode(CookieRequestTask task, int code) {
        task.resultCode = code;
        return code;
    }

    public CookieRequestTask(RequestContext requestContext) {
        cancelable = null;
        resultCode = 0;
        attemptCount = 0;
        requestHolder = requestContext;
        request = requestContext.requestParams.buildRequest();
    }

    public static RequestContext getRequestHolder(CookieRequestTask requestTask) {
        return requestTask.requestHolder;
    }

    public static int getAttemptCount(CookieRequestTask requestTask) {
        return requestTask.attemptCount;
    }

    /**
     * Post-increment: returns the count before the increase, so a first call yields 0 and leaves
     * 1.
     */
    public static int incrementAttemptCount(CookieRequestTask requestTask) {
        return requestTask.attemptCount++;
    }

    public static Request getRequest(CookieRequestTask requestTask) {
        return requestTask.request;
    }

    public static int getResultCode(CookieRequestTask requestTask) {
        return requestTask.resultCode;
    }

    @Override
    public void cancel() {
        // The flag is set before forwarding, so a run that has not started yet returns
        // immediately.
        cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void run() {
        // if cancelled, return
        if (cancelled) {
            return;
        }

        // enable cookie
        if (requestHolder.requestParams.isCookieEnabled()) {
            String cookie = CookieManager.getCookie(requestHolder.requestParams.getUrl());
            if (!TextUtils.isEmpty(cookie)) {
                Request.Builder tmpRequestBuilder = request.newBuilder();
                // An existing header stays in front: for example, Cookie a=1 plus stored b=2
                // becomes a=1; b=2.
                String originCookie = (String) request.getHeaders().get("Cookie");
                if (!TextUtils.isEmpty(originCookie)) {
                    cookie = StringUtils.concatString(originCookie, "; ", cookie);
                }
                tmpRequestBuilder.addHeader("Cookie", cookie);
                // The request is rebuilt rather than changed in place, and the rebuilt copy
                // replaces the field used for dispatch.
                request = tmpRequestBuilder.build();
            }
        }
        request.a.degraded = 2;
        // Elapsed milliseconds from reqStart to this point, recorded just before dispatch.
        request.a.sendBeforeTime = System.currentTimeMillis() - request.a.reqStart;
        RequestResponseCallback callback = new RequestResponseCallback(this);
        b.a(request, callback);
    }
}
