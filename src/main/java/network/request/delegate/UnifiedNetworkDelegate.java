/*
 * Server side of the remote connection interface. Each entry point wraps a ParcelableRequest in a
 * RequestConfig that carries requestMode. startRequest then pairs a listener with a Repeater,
 * starts a CallTask and wraps the result in a ResponseHandleImpl. asyncSend passes the caller's
 * listener straight through, while getConnection substitutes a RequestCallback wrapped as a
 * listener and returns it after giving it the future. syncSend builds on getConnection by draining
 * its stream into a NetworkResponse. asyncSend and getConnection log failures and rethrow them as
 * RemoteException, while the synchronous path reports them as status codes.
 */
package network.request.delegate;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import network.aidl.IRemoteConnection;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import network.remote.aidl.impl.RequestCallback;
import network.remote.aidl.impl.ResponseHandleImpl;
import network.aidl.RemoteFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.repeater.Repeater;
import anetwork.channel.repeater.RequestConfig;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.bytes.a;
import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;

public abstract class UnifiedNetworkDelegate extends IRemoteConnection.Stub {
    private static final String TAG = "anet.UnifiedNetworkDelegate";

    public static final int REQUEST_MODE_SYNC = 0;
    public static final int REQUEST_MODE_ASYNC = 1;

    /**
     * Defaults to REQUEST_MODE_ASYNC and is read each time a RequestConfig is built, so changing
     * it affects only later requests.
     */
    public int requestMode = 1;

    /**
     * NetworkSdkSetting.init runs in the constructor, before any request can be sent.
     */
    public UnifiedNetworkDelegate(Context context) {
        // init NetworkSdkSettings
        NetworkSdkSetting.init(context);
    }

    private RemoteFuture startRequest(RequestConfig requestConfig, ParcelableNetworkListener ParcelableNetworkListener) throws RemoteException {
        Repeater repeater = new Repeater(ParcelableNetworkListener, requestConfig);
        CallTask callTask = new CallTask(requestConfig, repeater);
        RemoteFuture remoteFuture = new ResponseHandleImpl(callTask.start());
        return remoteFuture;
    }

    private NetworkResponse executeSync(ParcelableRequest coreRequest) {
        NetworkResponse response = new NetworkResponse();

        try {
            // The cast holds because getConnection returns the RequestCallback it created.
            RequestCallback requestCallback = (RequestCallback) getConnection(coreRequest);
            ParcelableInputStream inputStream = requestCallback.getInputStream();
            if (inputStream != null) {
                // Initial capacity is the reported length when positive, else 1024, so a stream
                // reporting 0 starts at 1024; the stream still grows if more data arrives.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(inputStream.length() > 0 ? inputStream.length() : 1024);
                ByteArray byteArray = ByteArray.create(2048);
                int len = 0;
                // Copies each chunk read into the byte array's buffer until read returns -1.
                while ((len = inputStream.read(byteArray.getBuffer())) != -1) {
                    bos.write(byteArray.getBuffer(), 0, len);
                }

                response.setBytedata(bos.toByteArray());
            }
            int statusCode = requestCallback.getStatusCode();
            // A negative status code drops any body read above and skips the headers.
            if (statusCode < 0) {
                response.setBytedata(null);
            } else {
                response.setConnHeadFields(requestCallback.getConnHeadFields());
            }
            response.setStatusCode(statusCode);
            response.setStatisticData(requestCallback.getStatisticData());
        } catch (RemoteException e) {
            // Remote failures become -103, with the exception message appended to the description
            // after a "|".
            response.setStatusCode(-103);
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                response.setDesc(StringUtils.concatString(response.getDesc(), "|", msg));
            }
        } catch (Exception e) {
            // Any other failure becomes -201, so executeSync returns a response instead of
            // throwing.
            response.setStatusCode(-201);
        }

        return response;
    }

    @Override
    public RemoteFuture asyncSend(ParcelableRequest coreRequest, ParcelableNetworkListener ParcelableNetworkListener) throws RemoteException {
        try {
            RequestConfig requestConfig = new RequestConfig(coreRequest, this.requestMode, false);
            return startRequest(requestConfig, ParcelableNetworkListener);
        } catch (Exception e) {
            ALog.e(TAG, "asyncSend failed", coreRequest.seqNo, e, new Object[0]);
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public Connection getConnection(ParcelableRequest coreRequest) throws RemoteException {
        try {
            RequestConfig requestConfig = new RequestConfig(coreRequest, this.requestMode, true);
            RequestCallback requestCallback = new RequestCallback(requestConfig);
            ParcelableNetworkListener remoteListener = new ParcelableNetworkListenerWrapper(requestCallback, null, null);
            RemoteFuture future = startRequest(requestConfig, remoteListener);
            // The future is attached only after startRequest returns, since it comes from that
            // call.
            requestCallback.setFuture(future);
            return requestCallback;
        } catch (Exception e) {
            ALog.e(TAG, "asyncSend failed", coreRequest.seqNo, e, new Object[0]);
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * 同步请求
     */
    @Override
    public NetworkResponse syncSend(ParcelableRequest request) throws RemoteException {
        return executeSync(request);
    }
}
