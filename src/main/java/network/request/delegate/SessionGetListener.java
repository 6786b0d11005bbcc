/*
 * Receives the result of the asynchronous session lookup started in requestWithAsyncSession and
 * holds everything needed to send afterwards. Both outcomes record connWaitTime as the time
 * elapsed since startTime, then call back into the task to send.
 */
package network.request.delegate;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.SessionGetCallback;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

public class SessionGetListener implements SessionGetCallback {
    public final NetworkTask task;
    public final RequestStatistic statistic;
    public final long startTime;
    public final Request request;
    public final SessionCenter center;
    public final HttpUrl url;
    public final boolean hasNonDefaultPort;
    public SessionGetListener(NetworkTask networkTask, RequestStatistic requestStatistic, long j, Request request, SessionCenter sessionCenter, HttpUrl httpUrl, boolean z) {
        this.task = networkTask;
        this.statistic = requestStatistic;
        this.startTime = j;
        this.request = request;
        this.center = sessionCenter;
        this.url = httpUrl;
        this.hasNonDefaultPort = z;
    }

    @Override
    public void onSessionGetFail() {
        ALog.e(NetworkTask.TAG, "onSessionGetFail", this.task.context.logTag, "url", this.statistic.url);
        this.statistic.connWaitTime = System.currentTimeMillis() - this.startTime;
        // On failure it falls back to obtainSession with the original url, which gives a pooled or
        // directly built session, and sends the captured request on it.
        NetworkTask.sendRequestFor(this.task, NetworkTask.obtainSessionFor(this.task, null, this.center, this.url, this.hasNonDefaultPort), this.request);
    }

    @Override
    public void onSessionGetSuccess(Session session) {
        ALog.i(NetworkTask.TAG, "onSessionGetSuccess", this.task.context.logTag, "Session", session);
        this.statistic.connWaitTime = System.currentTimeMillis() - this.startTime;
        RequestStatistic requestStatistic = this.statistic;
        // Setting spdyRequestSend lets a later obtainSession on this statistic record the request
        // as degraded.
        requestStatistic.spdyRequestSend = true;
        NetworkTask.sendRequestFor(this.task, session, this.request);
    }
}
