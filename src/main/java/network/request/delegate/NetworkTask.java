/*
 * Carries out one attempt of a network request. run() first checks connectivity and whether
 * background requests are allowed, then picks a SessionCenter for the request's app key and
 * environment. It gets a session in one of three ways: synchronously, through the
 * SessionGetListener callback, or on a pool task. It then sends the request with cookies and cache
 * validators added. When it fails before sending, it ends the request through the listener's
 * onFinish with a status code, after setting done, which is the context's timedOut flag, so that a
 * later TimeoutTask skips its own report. cancel() may arrive from another thread: it raises a
 * flag that is checked before sending and aborts any request already in flight.
 */
package network.request.delegate;

import network.cache.CacheHeaderParser;
import network.request.callback.ResponseListener;
import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.cookie.CookieManager;
import anetwork.channel.repeater.RequestConfig;

import android.text.TextUtils;

import anet.channel.Config;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.NoAvailStrategyException;
import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.bytes.ByteArray;
import anet.channel.entity.ENV;
import anet.channel.entity.a;
import anet.channel.entity.c;
import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.session.d;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.AppLifecycle;
import anet.channel.util.ErrorConstant;
import anet.channel.util.HttpUrl;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cache.Cache;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkTask implements CancelableRunnable {
    /**
     * Holds a status code, headers and byte chunks so that they can be replayed to a listener in
     * one pass; both methods walk the chunks in list order.
     */
    public static class ResponseBuffer {
        public int statusCode;
        public Map<String, List<String>> headers;
        public List<ByteArray> chunks;

        public ResponseBuffer(int i, Map<String, List<String>> map) {
            this.chunks = new ArrayList();
            this.statusCode = i;
            this.headers = map;
        }

        /**
         * Sends status and headers first, then each chunk with a 1-based index and the caller's i
         * unchanged. It returns the next free index: three chunks give indices 1, 2, 3 and a
         * return of 4, and an empty list returns 1.
         */
        public int dispatch(ResponseListener networkResponseListener, int i) {
            networkResponseListener.onResponseCode(this.statusCode, this.headers);
            int i2 = 1;
            for (ByteArray customBuffer : this.chunks) {
                networkResponseListener.onDataReceiveSize(i2, i, customBuffer);
                i2++;
            }
            return i2;
        }

        /**
         * Hands every chunk to ByteArray.recycle; the chunks list itself is left as it is.
         */
        public void recycle() {
            for (ByteArray customByteArray : this.chunks) {
                customByteArray.recycle();
            }
        }
    }

    public RequestContext context;

    public static final String TAG = "anet.NetworkTask";
    public static final int MAX_BUFFER_SIZE = 131072;
    public Cache cache = null;
    public Cache.Entry cacheEntry = null;
    public ByteArrayOutputStream responseStream = null;
    public String refer = "other";
    /**
     * Volatile because cancel() can run on a different thread from the one that stores the
     * in-flight handle in sendRequest.
     */
    public volatile Cancelable cancelable = null;
    public volatile boolean canceled = false;
    /**
     * The constructor points this at the context's timedOut object rather than at a new flag, so
     * setting it here is seen by TimeoutTask.
     */
    public volatile AtomicBoolean done = null;
    public int retryCount = 0;
    public int attemptCount = 0;
    public boolean usedSpdy = false;
    public boolean closed = false;
    public ResponseBuffer response = null;


    public NetworkTask(RequestContext requestContext, Cache cache, Cache.Entry entry) {
        this.context = requestContext;
        this.done = requestContext.timedOut;
        this.cache = cache;
        this.cacheEntry = entry;
        // Null when the header is absent; the "weex".equalsIgnoreCase check in buildRequest
        // tolerates that.
        this.refer = (String) requestContext.requestParams.getHeaders().get("f-refer");
    }

    private void requestWithAsyncSession() {
        SessionCenter sessionCenter = getSessionCenter();
        HttpUrl url = this.context.requestParams.getHttpUrl();
        boolean z = url.containsNonDefaultPort();
        RequestConfig requestConfig = this.context.requestParams;
        RequestStatistic requestStatistic = requestConfig.statistic;
        Request request = requestConfig.getRequest();
        // The async path is taken only when protocol is 1, spdy is enabled, retryTimes is 0 and
        // the port is the default one. For example, a URL with an explicit non-default port goes
        // straight to obtainSession and is sent synchronously.
        if (this.context.requestParams.protocol != 1 || !NetworkConfigCenter.isSpdyEnabled() || this.context.requestParams.retryTimes != 0 || z) {
            sendRequest(obtainSession(null, sessionCenter, url, z), request);
            return;
        }
        // The rewritten URL is used only for the lookup; the fallback in SessionGetListener still
        // gets the original url.
        HttpUrl httpUrl = applyCname(url);
        // Start point for the connWaitTime that SessionGetListener records on either outcome.
        long currentTimeMillis = System.currentTimeMillis();
        sessionCenter.asyncGet(httpUrl, c.a, 3000L, new SessionGetListener(this, requestStatistic, currentTimeMillis, request, sessionCenter, url, z));
    }

    private Session obtainSession(Session session, SessionCenter sessionCenter, HttpUrl httpUrl, boolean z) {
        RequestConfig requestConfig = this.context.requestParams;
        RequestStatistic requestStatistic = requestConfig.statistic;
        // A pooled session is looked up only when none was passed in, session caching is on, the
        // port is the default one and no proxy is active; if any of these fails, session stays
        // null for the direct construction below.
        if (session == null && requestConfig.isSessionCacheEnabled() && !z && !NetworkStatusHelper.isProxy()) {
            session = sessionCenter.get(httpUrl, c.b, 0L);
        }
        if (session == null) {
            ALog.i(TAG, "create HttpSession with local DNS", this.context.logTag, new Object[0]);
            session = new d(GlobalAppRuntimeInfo.getContext(), new a(StringUtils.concatString(httpUrl.scheme(), "://", httpUrl.host()), this.context.logTag, null));
        }
        // A spdy send was already recorded on this statistic, so ending up here is recorded as
        // degraded = 1.
        if (requestStatistic.spdyRequestSend) {
            requestStatistic.degraded = 1;
        }
        ALog.i(TAG, "tryGetHttpSession", this.context.logTag, "Session", session);
        return session;
    }

    public static Session obtainSessionFor(NetworkTask networkTask, Session session, SessionCenter sessionCenter, HttpUrl httpUrl, boolean z) {
        return networkTask.obtainSession(session, sessionCenter, httpUrl, z);
    }

    /**
     * Uses the default instance when there is no APPKEY parameter; otherwise uses an instance
     * built from a Config for that app key and environment.
     */
    private SessionCenter getSessionCenter() {
        String param = this.context.requestParams.getParam("APPKEY");
        if (TextUtils.isEmpty(param)) {
            return SessionCenter.getInstance();
        }
        ENV env = ENV.ONLINE;
        String param2 = this.context.requestParams.getParam("ENVIRONMENT");
        // "pre" maps to PREPARE and "test" to TEST, ignoring case; any other value, including a
        // missing one, stays ONLINE.
        if ("pre".equalsIgnoreCase(param2)) {
            env = ENV.PREPARE;
        } else if ("test".equalsIgnoreCase(param2)) {
            env = ENV.TEST;
        }
        // A change updates the process-wide CURRENT_ENV and switches SessionCenter globally, so it
        // affects other requests too; it is skipped when the environment is already current.
        if (env != NetworkSdkSetting.CURRENT_ENV) {
            NetworkSdkSetting.CURRENT_ENV = env;
            SessionCenter.switchEnvironment(env);
        }
        Config configByTag = Config.getConfig(param, env);
        // When no Config is registered for this key and environment, one is built that also
        // carries the AuthCode parameter.
        if (configByTag == null) {
            configByTag = new Config.Builder().setAppkey(param).setEnv(env).setAuthCode(this.context.requestParams.getParam("AuthCode")).build();
        }
        return SessionCenter.getInstance(configByTag);
    }

    /**
     * builder stays null until the first change and later steps reuse it, so the original request
     * comes back untouched when nothing needs adding.
     */
    private Request buildRequest(Request request) {
        Request.Builder builder = null;
        if (this.context.requestParams.isCookieEnabled()) {
            String cookie = CookieManager.getCookie(this.context.requestParams.getUrlString());
            if (!TextUtils.isEmpty(cookie)) {
                Request.Builder newBuilder = request.newBuilder();
                String str = (String) request.getHeaders().get("Cookie");
                // Appends to an existing Cookie header: "a=1" plus a stored "b=2" becomes "a=1;
                // b=2".
                if (!TextUtils.isEmpty(str)) {
                    cookie = StringUtils.concatString(str, "; ", cookie);
                }
                newBuilder.addHeader("Cookie", cookie);
                builder = newBuilder;
            }
        }
        // With a cache entry, adds If-None-Match from a non-null etag and If-Modified-Since from a
        // positive lastModified.
        if (this.cacheEntry != null) {
            if (builder == null) {
                builder = request.newBuilder();
            }
            if (this.cacheEntry.etag != null) {
                builder.addHeader("If-None-Match", this.cacheEntry.etag);
            }
            if (this.cacheEntry.lastModified > 0) {
                builder.addHeader("If-Modified-Since", CacheHeaderParser.formatDate(this.cacheEntry.lastModified));
            }
        }
        // Only on the first try (retryTimes 0) and only for an f-refer of weex is the read timeout
        // set to 3000.
        if (this.context.requestParams.retryTimes == 0 && "weex".equalsIgnoreCase(this.refer)) {
            if (builder == null) {
                builder = request.newBuilder();
            }
            builder.setReadTimeout(3000);
        }
        return builder != null ? builder.build() : request;
    }

    private void sendRequest(Session session, Request request) {
        // If the session is null or cancel() came first, nothing is sent and nothing is reported
        // from here.
        if (session != null && !this.canceled) {
            Request buildRequest = buildRequest(request);
            RequestStatistic requestStatistic = this.context.requestParams.statistic;
            // reqStart is stamped after the request is built, just before the session receives it.
            requestStatistic.reqStart = System.currentTimeMillis();
            // Storing the returned handle is what lets cancel() abort the request while it is in
            // flight.
            this.cancelable = session.request(buildRequest, new ImageLoaderHelper(this, buildRequest, requestStatistic));
        }
    }

    /**
     * Replaces the first match of the host in the URL string with the x-host-cname header value;
     * with no header, or a result that does not parse, it returns the original URL.
     */
    private HttpUrl applyCname(HttpUrl httpUrl) {
        String cname = (String) this.context.requestParams.getHeaders().get("x-host-cname");
        if (!TextUtils.isEmpty(cname)) {
            String urlString = httpUrl.urlString();
            HttpUrl parse = HttpUrl.parse(urlString.replaceFirst(httpUrl.host(), cname));
            if (parse != null) {
                return parse;
            }
        }
        return httpUrl;
    }

    public static void sendRequestFor(NetworkTask networkTask, Session session, Request request) {
        networkTask.sendRequest(session, request);
    }

    /**
     * Applies the same gating as requestWithAsyncSession, but returns a session to send on now, or
     * null when a background task has taken over.
     */
    private Session tryGetSession() {
        SessionCenter sessionCenter = getSessionCenter();
        HttpUrl url = this.context.requestParams.getHttpUrl();
        boolean z = url.containsNonDefaultPort();
        RequestStatistic requestStatistic = this.context.requestParams.statistic;
        if (this.context.requestParams.protocol != 1 || !NetworkConfigCenter.isSpdyEnabled() || this.context.requestParams.retryTimes != 0 || z) {
            return obtainSession(null, sessionCenter, url, z);
        }
        HttpUrl applyCname = applyCname(url);
        Session session = null;
        try {
            Session throwsException = sessionCenter.getThrowsException(applyCname, c.a, 0L);
            session = throwsException;
        } catch (NoAvailStrategyException e) {
            // No strategy is available for the host, so it falls back at once to obtainSession
            // with the original URL.
            return obtainSession(null, sessionCenter, url, z);
        } catch (Exception e2) {
            // other failures fall through to fetching the session in the background
        }
        // Null means the lookup returned nothing or threw some other exception; sdCardDialog
        // receives the same arguments at NORMAL priority, and the null return makes run() send
        // nothing.
        if (session == null) {
            ThreadPoolExecutorFactory.submitPriorityTask(new sdCardDialog(this, sessionCenter, applyCname, requestStatistic, url, z), ThreadPoolExecutorFactory.Priority.NORMAL);
            return null;
        }
        ALog.i(TAG, "tryGetSession", this.context.logTag, "Session", session);
        // obtainSession reads this flag later to mark a fallback as degraded.
        requestStatistic.spdyRequestSend = true;
        return session;
    }

    @Override
    public void cancel() {
        // The flag is set before the handle is cancelled, so a sendRequest that runs afterwards
        // sees it and skips; there is a handle only once a request has been sent.
        this.canceled = true;
        if (this.cancelable != null) {
            this.cancelable.cancel();
        }
    }

    @Override
    public void run() {
        // A task cancelled before it starts returns without calling onFinish.
        if (this.canceled) {
            return;
        }
        RequestStatistic requestStatistic = this.context.requestParams.statistic;
        requestStatistic.f_refer = this.refer;
        if (!NetworkStatusHelper.isConnected()) {
            // Offline, it fails now if delayed retry is off or the statistic already holds -200
            // from an earlier wait. With retry on, the first offline run sets -200 and reschedules
            // after 1000 ms; if the second run is still offline, it fails.
            if (!NetworkConfigCenter.isRequestDelayRetryForNoNetwork() || requestStatistic.statusCode == -200) {
                if (ALog.isPrintLog(2)) {
                    ALog.i(TAG, "network unavailable", this.context.logTag, "NetworkStatus", NetworkStatusHelper.getStatus());
                }
                // done (the shared timedOut flag) is set before the report so that a later
                // TimeoutTask skips its own finish, and cancelFuture drops the pending future.
                this.done.set(true);
                this.context.cancelFuture();
                requestStatistic.isDone.set(true);
                requestStatistic.statusCode = -200;
                requestStatistic.msg = ErrorConstant.getErrMsg(-200);
                requestStatistic.rspEnd = System.currentTimeMillis();
                this.context.listener.onFinish(new DefaultFinishEvent(-200, null, this.context.requestParams.statistic));
                return;
            }
            requestStatistic.statusCode = -200;
            ThreadPoolExecutorFactory.submitScheduledTask(new NetworkTaskSubmitter(this), 1000L, TimeUnit.MILLISECONDS);
        } else if (!NetworkConfigCenter.isBgRequestForbidden() || !GlobalAppRuntimeInfo.isAppBackground() || AppLifecycle.lastEnterBackgroundTime <= 0 || System.currentTimeMillis() - AppLifecycle.lastEnterBackgroundTime <= NetworkConfigCenter.getBgForbidRequestThreshold() || NetworkConfigCenter.isUrlInWhiteList(this.context.requestParams.getHttpUrl())) {
            if (ALog.isPrintLog(2)) {
                ALog.i(TAG, "exec request", this.context.logTag, "retryTimes", this.context.requestParams.retryTimes);
            }
            if (NetworkConfigCenter.isGetSessionAsyncEnable()) {
                requestWithAsyncSession();
                return;
            }
            try {
                Session tryGetSession = tryGetSession();
                // Null means sdCardDialog was submitted and will carry on from there.
                if (tryGetSession != null) {
                    sendRequest(tryGetSession, this.context.requestParams.getRequest());
                }
            } catch (Exception e) {
                // The exception is only logged here; this branch does not call onFinish.
                ALog.e(TAG, "send request failed.", this.context.logTag, e);
            }
        } else {
            // Uses the same finish order as the offline path, with -205, and also commits an
            // ExceptionStatistic carrying the host and URL.
            this.done.set(true);
            this.context.cancelFuture();
            if (ALog.isPrintLog(2)) {
                ALog.i(TAG, "request forbidden in background", this.context.logTag, "url", this.context.requestParams.getHttpUrl());
            }
            requestStatistic.isDone.set(true);
            requestStatistic.statusCode = -205;
            requestStatistic.msg = ErrorConstant.getErrMsg(-205);
            requestStatistic.rspEnd = System.currentTimeMillis();
            this.context.listener.onFinish(new DefaultFinishEvent(-205, null, this.context.requestParams.statistic));
            ExceptionStatistic exceptionStatistic = new ExceptionStatistic(-205, null, "rt");
            exceptionStatistic.host = this.context.requestParams.getHttpUrl().host();
            exceptionStatistic.url = this.context.requestParams.getUrlString();
            AppMonitor.getInstance().commitStat(exceptionStatistic);
        }
    }
}
