/*
 * Adapts network callbacks into the blocking Connection interface. The callback methods store the
 * status, headers, description, statistics and body stream, and each counts down a latch that
 * releases callers blocked in the getters. Status, description and header getters wait on
 * responseLatch, getInputStream waits on streamLatch, and a wait that times out cancels the
 * attached future. onFinished opens both latches, so a request that ends without a response code
 * or stream still unblocks its readers.
 */
package network.remote.aidl.impl;

import anetwork.channel.repeater.RequestConfig;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import network.aidl.RemoteFuture;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;

import android.os.Build;
import android.os.RemoteException;

import anet.channel.util.ErrorConstant;

import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RequestCallback extends Connection.Stub implements NetworkCallBack.FinishListener, NetworkCallBack.InputStreamListener, NetworkCallBack.ResponseCodeListener
{
    private CountDownLatch responseLatch = new CountDownLatch(1);
    private CountDownLatch streamLatch = new CountDownLatch(1);
    private RequestConfig config;
    private int statusCode;
    private String desc;
    private RemoteFuture future;
    private ParcelableInputStreamImpl inputStream;
    private Map<String, List<String>> connHeadFields;

    private StatisticData statisticData;

    public RequestCallback(RequestConfig config) {
        this.config = config;
    }

    /**
     * Builds an already-completed result for an error code: both latches are open, so the getters
     * return at once and config, which stays null here, is never read.
     */
    public RequestCallback(int code) {
        this.statusCode = code;
        this.desc = ErrorConstant.getErrMsg(code);
        responseLatch.countDown();
        streamLatch.countDown();
    }

    @Override
    public void cancel() throws RemoteException {
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() throws RemoteException {
        awaitLatch(responseLatch);
        return connHeadFields;
    }

    @Override
    public String getDesc() throws RemoteException {
        awaitLatch(responseLatch);
        return desc;
    }

    @Override
    public ParcelableInputStream getInputStream() throws RemoteException {
        awaitLatch(streamLatch);
        return inputStream;
    }

    @Override
    public int getStatusCode() throws RemoteException {
        awaitLatch(responseLatch);
        return statusCode;
    }

    @Override
    public StatisticData getStatisticData() {
        // Does not wait on a latch; the value is null until onFinished has run.
        return statisticData;
    }

    @Override
    public void onFinished(NetworkEvent.FinishEvent requestResult, Object o) {
        this.statusCode = requestResult.getHttpCode();
        desc = requestResult.getDesc() != null ? requestResult.getDesc() : ErrorConstant.getErrMsg(statusCode);
        statisticData = requestResult.getStatisticData();
        if (inputStream != null) {
            // Queuing the end marker lets a reader of the body see -1 instead of waiting for more
            // data.
            inputStream.writeEnd();
        }
        streamLatch.countDown();
        responseLatch.countDown();
    }

    @Override
    public void onInputStreamGet(ParcelableInputStream parcelableInputStream, Object o) {
        // The cast requires the stream to be a ParcelableInputStreamImpl, since onFinished calls
        // writeEnd on it.
        this.inputStream = (ParcelableInputStreamImpl) parcelableInputStream;
        streamLatch.countDown();
    }

    @Override
    public boolean onResponseCode(int code, Map<String, List<String>> map, Object o) {
        this.statusCode = code;
        this.desc = ErrorConstant.getErrMsg(code);
        this.connHeadFields = map;
        responseLatch.countDown();
        return false;
    }

    private void awaitLatch(CountDownLatch latch) throws RemoteException {
        if (latch.getCount() == 0) {
            return;
        }
        try {
            // Waits for the config's wait timeout plus one second (a configured 20000 ms gives
            // 21000 ms). On timeout it cancels the attached future, if any, and reports the
            // failure as a RemoteException.
            if (!latch.await(config.getWaitTimeout() + 1000, TimeUnit.MILLISECONDS)) {
                if (future != null) {
                    future.cancel(true);
                }
                throw createException("wait time out");
            }
        } catch (InterruptedException e) {
            throw createException("thread interrupt");
        }
    }

    private RemoteException createException(String msg) {
        RemoteException exception;
        // The RemoteException constructor that takes a message exists from API level 15; older
        // platforms get one without the message.
        if (Build.VERSION.SDK_INT >= 15) {
            exception = new RemoteException(msg);
        } else {
            exception = new RemoteException();
        }
        return exception;
    }

    /**
     * Until this is set, cancel has no effect and a timed-out wait only throws, without cancelling
     * the request.
     */
    public void setFuture(RemoteFuture future) {
        this.future = future;
    }
}
