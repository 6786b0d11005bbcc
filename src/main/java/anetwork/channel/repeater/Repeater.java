/*
 * Adapts ResponseListener callbacks for a ParcelableNetworkListener: each callback becomes a task
 * object that runs inline when the request config is synchronous, or is queued on
 * RepeaterExecutor. The queue is picked from the tag's hash, or the repeater's own hash when no
 * tag is set, so callbacks of one request go to the same single-thread executor and keep their
 * order. The static accessors let the task classes read and set the repeater's stream and
 * settings. After onFinish the listener is dropped, so later callbacks return early.
 */
package anetwork.channel.repeater;

import anetwork.channel.aidl.ParcelableNetworkListener;
import network.remote.aidl.impl.ParcelableInputStreamImpl;
import network.request.callback.ResponseListener;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

/**
 * Forwards network callbacks to a ParcelableNetworkListener, either inline or on a RepeaterExecutor thread
 * chosen by tag.
 */
public class Repeater implements ResponseListener {

    private String tag;

    private ParcelableInputStreamImpl stream = null;

    private ParcelableNetworkListener listener;

    private boolean dataWanted = false;

    private RequestConfig threadPolicy = null;

    /**
     * dataWanted stays false when the listener is null or its state query throws RemoteException.
     */
    public Repeater(ParcelableNetworkListener listener, RequestConfig config) {
        this.listener = listener;
        this.threadPolicy = config;
        try {
            // state flag 8: the listener wants the data as an input stream
            if (listener != null && (listener.getListenerState() & 8) != 0) {
                dataWanted = true;
            }
        } catch (RemoteException e) {
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Requires threadPolicy to be set; because String.hashCode depends only on content, repeaters
     * sharing one tag share one queue.
     */
    private void dispatch(Runnable runnable) {
        if (threadPolicy.isSynchronous()) {
            runnable.run();
        } else {
            RepeaterExecutor.execute(tag != null ? tag.hashCode() : this.hashCode(), runnable);
        }
    }

    @Override
    public void onResponseCode(final int responseCode, final Map<String, List<String>> responseHeaders) {
        if (ALog.isPrintLog(2)) {
            ALog.i("anet.Repeater", "[onResponseCode]", tag);
        }
        if (listener == null) {
            return;
        }
        Runnable task = new ResponseCodeTask(this, listener, responseCode, responseHeaders);
        dispatch(task);
    }

    @Override
    public void onDataReceiveSize(int totalSize, int receiveSize, ByteArray data) {
        if (listener == null) {
            return;
        }
        Runnable task = new DataReceiveTask(this, totalSize, data, receiveSize, listener);
        dispatch(task);
    }

    @Override
    public void onFinish(final DefaultFinishEvent event) {
        if (ALog.isPrintLog(2)) {
            ALog.i("anet.Repeater", "[onFinish] ", tag);
        }
        if (listener == null) {
            return;
        }
        // The task keeps its own listener reference, so clearing the field below does not stop
        // delivery of the finish event.
        Runnable task = new FinishTask(this, event, listener);
        dispatch(task);
        this.listener = null;
    }

    /**
     * Static accessors that take the repeater explicitly; the task classes use them to share the
     * stream and thread policy.
     */
    public static boolean isDataWanted(Repeater repeater) {
        return repeater.dataWanted;
    }

    public static ParcelableInputStreamImpl getStream(Repeater repeater) {
        return repeater.stream;
    }

    public static ParcelableInputStreamImpl setStream(Repeater repeater, ParcelableInputStreamImpl stream) {
        repeater.stream = stream;
        return stream;
    }

    public static String getTag(Repeater repeater) {
        return repeater.tag;
    }

    public static RequestConfig getThreadPolicy(Repeater repeater) {
        return repeater.threadPolicy;
    }

}
