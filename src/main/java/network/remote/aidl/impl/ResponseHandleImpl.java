package network.remote.aidl.impl;

import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import network.aidl.RemoteFuture;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Binder face of a request's Future. A get that the Future does not support answers -201.
 */
public class ResponseHandleImpl extends RemoteFuture.FutureStub {
    private final Future future;

    public ResponseHandleImpl(Future future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean interrupt) throws RemoteException {
        return future == null || future.cancel(interrupt);
    }

    @Override
    public NetworkResponse get(long timeout) throws RemoteException {
        if (future == null) {
            return new NetworkResponse(-201);
        }
        try {
            return (NetworkResponse) future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return new NetworkResponse(-201);
        }
    }

    @Override
    public boolean isCancelled() throws RemoteException {
        return future == null || future.isCancelled();
    }

    @Override
    public boolean isDone() throws RemoteException {
        return future == null || future.isDone();
    }
}
