/*
 * Mutable request description that collects URL, method, headers, params, body, timeouts and extra
 * properties for the network layer to read back through the Request getters. Lists and the
 * property map start as null and are created on first use, so getters such as getHeaders and
 * getParams can return null. Deprecated URI and URL views are parsed lazily from the URL string
 * and cached. Cookie handling is stored as the ext property EnableCookie rather than a field.
 */
package anetwork.channel.repeater;

import anetwork.channel.IBodyHandler;
import anetwork.channel.Header;
import anetwork.channel.Param;
import anetwork.channel.Request;

import android.text.TextUtils;

import anet.channel.request.BodyEntry;
import anet.channel.util.ALog;

import anetwork.channel.entity.BodyHandlerEntry;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestImpl implements Request {

    private String urlString;
    @Deprecated
    private URI uri;
    @Deprecated
    private URL url;
    private List<Header> headers;
    private List<Param> params;
    /**
     * Defaults hold until a setter changes them: redirects followed, GET, retryTime 2, utf-8; both
     * timeouts start at 0.
     */
    private boolean followRedirects = true;
    private String seqNo;
    private String method = "GET";
    private int retryTime = 2;
    private String charset = "utf-8";
    private String bizId;
    private int connectTimeout;
    private int readTimeout;
    private Map<String, String> extProperties;
    private BodyEntry bodyEntry = null;

    public RequestImpl() {
    }

    /**
     * Pairs with a null name or value are dropped silently; duplicate names are kept, unlike
     * setHeader which replaces.
     */
    @Override
    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            if (headers == null) {
                headers = new ArrayList<Header>();
            }
            BasicHeader header = new BasicHeader(name, value);
            headers.add(header);
        }
    }


    @Override
    public String getBizId() {
        return bizId;
    }


    @Override
    public BodyEntry getBodyEntry() {
        return this.bodyEntry;
    }


    @Override
    public String getCharset() {
        return charset;
    }


    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }


    @Override
    public Map<String, String> getExtProperties() {
        return extProperties;
    }


    /**
     * Returns null both when no property was ever set and when the key is absent.
     */
    @Override
    public String getExtProperty(String key) {
        return extProperties == null ? null : extProperties.get(key);
    }


    @Override
    public boolean getFollowRedirects() {
        return followRedirects;
    }


    @Override
    public List<Header> getHeaders() {
        return headers;
    }


    @Override
    public String getMethod() {
        return method;
    }


    @Override
    public List<Param> getParams() {
        return params;
    }


    @Override
    public int getReadTimeout() {
        return readTimeout;
    }


    @Override
    public int getRetryTime() {
        return retryTime;
    }


    @Override
    public String getSeqNo() {
        return this.seqNo;
    }


    /**
     * Parses urlString on first call and caches the result; on a parse error it logs and returns
     * null, and the next call tries again.
     */
    @Override
    @Deprecated
    public URI getURI() {
        if (uri != null) {
            return uri;
        }
        if (urlString != null) {
            try {
                uri = new URI(urlString);
            } catch (Exception e) {
                ALog.e("anet.RequestImpl", "uri error", seqNo, e);
            }
        }
        return this.uri;
    }


    @Override
    @Deprecated
    public URL getURL() {
        if (url != null) {
            return url;
        }
        if (urlString != null) {
            try {
                url = new URL(urlString);
            } catch (Exception e) {
                ALog.e("anet.RequestImpl", "url error", seqNo, e);
            }
        }
        return this.url;
    }


    /**
     * Cookies count as enabled unless EnableCookie is exactly "false", so an unset property means
     * enabled.
     */
    @Override
    @Deprecated
    public boolean isCookieEnabled() {
        return !"false".equals(getExtProperty("EnableCookie"));
    }


    /**
     * Uses the list's equals lookup, so only the first matching element is removed; with no
     * headers nothing happens.
     */
    @Override
    public void removeHeader(Header header) {
        if (headers != null) {
            headers.remove(header);
        }
    }

    /**
     * Stores the decimal string, e.g. 42 becomes "42", replacing any earlier id.
     */
    @Override
    @Deprecated
    public void setBizId(int bizId) {
        this.bizId = String.valueOf(bizId);
    }


    @Override
    public void setBodyEntry(BodyEntry bodyEntry) {
        this.bodyEntry = bodyEntry;
    }


    /**
     * Wraps the handler in a BodyHandlerEntry, replacing any body set by setBodyEntry.
     */
    @Override
    public void setBodyHandler(IBodyHandler bodyHandler) {
        this.bodyEntry = new BodyHandlerEntry(bodyHandler);
    }


    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }


    @Override
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    @Override
    @Deprecated
    public void setCookieEnabled(boolean enabled) {
        setExtProperty("EnableCookie", enabled ? "true" : "false");
    }


    /**
     * Null or empty keys are ignored; a null value is stored as is.
     */
    @Override
    public void setExtProperty(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (extProperties == null) {
            extProperties = new HashMap<String, String>();
        }
        extProperties.put(key, value);
    }


    @Override
    public void setFollowRedirects(boolean followRedirect) {
        this.followRedirects = followRedirect;
    }


    /**
     * Replaces the first header whose name matches case-insensitively, or appends. With headers
     * [Accept, Host] and a new host header, the loop breaks at index 1 and nothing is appended;
     * for User-Agent it runs to 2, which equals the size, so it is appended. The incoming header's
     * name must be non-null, which BasicHeader guarantees.
     */
    @Override
    public void setHeader(Header header) {
        if (header == null) {
            return;
        }
        if (headers == null) {
            headers = new ArrayList<Header>();
        }
        int index = 0;
        int size = headers.size();
        while (index < size) {
            String nameTmp = headers.get(index).getName();
            if (header.getName().equalsIgnoreCase(nameTmp)) {
                headers.set(index, header);
                break;
            }
            index++;
        }
        // no header with this name was replaced, so append it
        if (index >= headers.size()) {
            headers.add(header);
        }
    }


    /**
     * Stores the caller's list itself, so later add, set and remove calls change that same list.
     */
    @Override
    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }


    @Override
    public void setMethod(String method) {
        this.method = method;
    }


    @Override
    public void setParams(List<Param> params) {
        this.params = params;
    }


    @Override
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }


    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }


    @Override
    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }


    @Deprecated
    public void setUrL(URL url) {
        this.url = url;
        this.urlString = url.toString();
    }


    /**
     * Sets only the cached URI; urlString and the URL view are unchanged.
     */
    @Override
    @Deprecated
    public void setUri(URI uri) {
        this.uri = uri;
    }


    /**
     * Matches names case-insensitively and skips null entries or names; returns null, not an empty
     * array, when nothing matches or no headers exist.
     */
    @Override
    public Header[] getHeaders(String name) {
        if (name == null) {
            return null;
        }
        Header[] headerGet = null;
        List<Header> headerList = new ArrayList<Header>();
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                if (headers.get(i) != null && headers.get(i).getName() != null && headers.get(i).getName().equalsIgnoreCase(name)) {
                    headerList.add(headers.get(i));
                }
            }
            if (headerList.size() > 0) {
                headerGet = new Header[headerList.size()];
                headerList.toArray(headerGet);
            }
        }
        return headerGet;
    }


    @Override
    public void setBizId(String bizId) {
        this.bizId = bizId;
    }


    /**
     * Always returns null; a handler given to setBodyHandler is reachable only through
     * getBodyEntry.
     */
    @Override
    @Deprecated
    public IBodyHandler getBodyHandler() {
        return null;
    }

    /**
     * These constructors keep both the object and its string form, so getUrlString works for every
     * constructor except the no-argument one, which leaves it null.
     */
    @Deprecated
    public RequestImpl(URI uri) {
        this.uri = uri;
        this.urlString = uri.toString();
    }

    @Deprecated
    public RequestImpl(URL url) {

        this.url = url;
        this.urlString = url.toString();
    }

    /**
     * Only the string is stored; getURI and getURL build their objects from it on demand.
     */
    public RequestImpl(String urlString) {
        this.urlString = urlString;
    }

    @Override
    public String getUrlString() {
        return this.urlString;
    }
}
