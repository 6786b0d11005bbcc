/*
 * Obtains a session and sends a NetworkTask's request on it, recording connection statistics on
 * the way. run blocks for up to 3000 ms waiting for a session to the cname URL and records the
 * wait and whether one was found. NetworkTask.obtainSessionFor then picks the session actually
 * used, given the original URL and the port flag, and sendRequestFor sends the request from the
 * task's context over it.
 */
package network.request.delegate;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.entity.c;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;

/**
 * Waits up to 3000 ms on the pool for a session to the cname URL, then sends the task's request
 * over it or over the fallback session.
 */
public class sdCardDialog implements Runnable {
    public final NetworkTask task;
    public final SessionCenter center;
    public final HttpUrl cnameUrl;
    public final RequestStatistic statistic;
    public final HttpUrl url;
    public final boolean hasNonDefaultPort;

    public sdCardDialog(NetworkTask networkTask, SessionCenter sessionCenter, HttpUrl cnameUrl, RequestStatistic requestStatistic, HttpUrl httpUrl, boolean z) {
        this.task = networkTask;
        this.center = sessionCenter;
        this.cnameUrl = cnameUrl;
        this.statistic = requestStatistic;
        this.url = httpUrl;
        this.hasNonDefaultPort = z;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        Session session = center.get(cnameUrl, c.a, 3000L);
        // Only the wait itself is timed, so a session that is already open gives a time near zero.
        statistic.connWaitTime = System.currentTimeMillis() - start;
        statistic.spdyRequestSend = session != null;
        Session target = NetworkTask.obtainSessionFor(task, session, center, url, hasNonDefaultPort);
        NetworkTask.sendRequestFor(task, target, task.context.requestParams.getRequest());
    }
}
