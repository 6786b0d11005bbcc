/*
 * Turns one ParcelableRequest into a single anet Request in the constructor. It resolves the
 * timeouts, the retry limit, the scheme policy and a per-request log tag, and then keeps the
 * settings needed across attempts. The built Request never changes afterwards, and getRequest and
 * buildRequest return the same object. retryTimes is public and is never changed here, yet
 * isSessionCacheEnabled reads it, so code that counts attempts in it changes that method's answer.
 */
package anetwork.channel.repeater;

import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;
import anet.channel.util.Utils;

import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.config.NetworkConfigCenter;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settings of one request taken from a ParcelableRequest, with the anet Request built from them.
 */
public class RequestConfig {
    /**
     * The counter is shared by the whole process, so every config gets a distinct number in its
     * log tag.
     */
    private static final AtomicInteger SEQ = new AtomicInteger(0);

    private final ParcelableRequest parcelableRequest;
    private final Request request;
    private final int connectTimeout;
    private final int maxRetryTimes;
    private final boolean synchronous;
    /**
     * This class never changes it. isSessionCacheEnabled treats 0 as the first attempt.
     */
    public int retryTimes = 0;
    public RequestStatistic statistic;
    public final int readTimeout;
    public final String logTag;
    public final String tag;
    public final int protocol;

    public RequestConfig(ParcelableRequest parcelableRequest, int protocol, boolean synchronous) {
        if (parcelableRequest == null) {
            throw new IllegalArgumentException("request is null");
        }
        this.parcelableRequest = parcelableRequest;
        this.protocol = protocol;
        this.synchronous = synchronous;
        StringBuilder seq = new StringBuilder(16);
        if (parcelableRequest.seqNo != null) {
            seq.append(parcelableRequest.seqNo).append('.');
        }
        // The counter is masked with Integer.MAX_VALUE so the number stays non-negative after it
        // wraps past the int range. For example, seqNo "7" with protocol 0 gives "7.HTTP1" for the
        // first config.
        seq.append(protocol == 0 ? "HTTP" : "DGRD").append(SEQ.incrementAndGet() & Integer.MAX_VALUE);
        this.logTag = seq.toString();
        this.tag = logTag;
        // A timeout of zero or below falls back to 12000 ms times the network time factor. With a
        // factor of 1.5 this gives 18000.
        this.connectTimeout = parcelableRequest.connectTimeout > 0 ? parcelableRequest.connectTimeout : (int) (12000 * Utils.getNetworkTimeFactor());
        this.readTimeout = parcelableRequest.readTimeout > 0 ? parcelableRequest.readTimeout : (int) (12000 * Utils.getNetworkTimeFactor());
        // Any retry count outside 0..3 becomes 2, so both -1 and 5 mean two retries. This bounds
        // getWaitTimeout.
        this.maxRetryTimes = (parcelableRequest.retryTime < 0 || parcelableRequest.retryTime > 3) ? 2 : parcelableRequest.retryTime;
        HttpUrl url = HttpUrl.parse(parcelableRequest.url);
        // An unparsable url makes the constructor throw, so a config never exists without a
        // Request.
        if (url == null) {
            throw new IllegalArgumentException("url is invalid. url=" + parcelableRequest.url);
        }
        // When SSL is off globally, the url is downgraded and its scheme locked. Otherwise only an
        // explicit "false" (any case) for EnableSchemeReplace locks the scheme; any other value,
        // or no value, leaves it replaceable.
        if (!NetworkConfigCenter.isSSLEnabled()) {
            url.downgradeSchemeAndLock();
        } else if ("false".equalsIgnoreCase(getParam("EnableSchemeReplace"))) {
            url.lockScheme();
        }
        // The same statistic object is also given to the Request through setRequestStatistic, so
        // both see the same counters.
        this.statistic = new RequestStatistic(url.host(), String.valueOf(parcelableRequest.bizId));
        this.statistic.url = url.simpleUrlString();
        Request.Builder builder = new Request.Builder().setUrl(url).setMethod(parcelableRequest.method)
                .setBody(parcelableRequest.bodyEntry).setReadTimeout(readTimeout).setConnectTimeout(connectTimeout)
                .setRedirectEnable(parcelableRequest.allowRedirect).setBizId(parcelableRequest.bizId).setSeq(logTag)
                .setRequestStatistic(statistic).setParams(parcelableRequest.params).setHeaders(parcelableRequest.headers);
        // The charset is set only when the caller gave one; otherwise the builder's default stays.
        if (parcelableRequest.charset != null) {
            builder.setCharset(parcelableRequest.charset);
        }
        this.request = builder.build();
    }

    public Request getRequest() {
        return request;
    }

    public Request buildRequest() {
        return request;
    }

    public HttpUrl getHttpUrl() {
        return request.getHttpUrl();
    }

    public String getUrlString() {
        return request.getUrlString();
    }

    public String getUrl() {
        return request.getUrlString();
    }

    public Map<String, String> getHeaders() {
        return request.getHeaders();
    }

    public String getParam(String key) {
        return parcelableRequest.getExtProperty(key);
    }

    /**
     * The whole time the caller waits: one read timeout per allowed attempt.
     */
    public int getWaitTimeout() {
        // For example, readTimeout 12000 with maxRetryTimes 2 gives 36000 ms.
        return readTimeout * (maxRetryTimes + 1);
    }

    public boolean isSynchronous() {
        return synchronous;
    }

    public boolean isCookieEnabled() {
        // A missing EnableCookie counts as enabled; only "false", in any case, turns cookies off.
        return !"false".equalsIgnoreCase(getParam("EnableCookie"));
    }

    public boolean isSessionCacheEnabled() {
        // All three conditions must hold: the global session flag is on, EnableHttpDns is not
        // "false", and either IP retry is allowed or no retry has been counted yet.
        return NetworkConfigCenter.isHttpSessionEnable() && !"false".equalsIgnoreCase(getParam("EnableHttpDns"))
                && (NetworkConfigCenter.isAllowHttpIpRetry() || retryTimes == 0);
    }
}
