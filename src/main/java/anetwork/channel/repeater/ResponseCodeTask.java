package anetwork.channel.repeater;

import network.aidl.RemoteListener;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableHeader;

import java.util.Map;

public class ResponseCodeTask implements Runnable {


    public final Repeater repeater;

    public final RemoteListener listener;

    public final int responseCode;

    public final Map headers;

    public ResponseCodeTask(Repeater repeater, RemoteListener listener, int responseCode, Map headers) {
        this.repeater = repeater;
        this.listener = listener;
        this.responseCode = responseCode;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            // The code is passed both directly and inside the header wrapper. A RemoteException,
            // such as one from a dead remote listener, is dropped so the dispatching thread
            // carries on.
            listener.onResponseCode(this.responseCode, new ParcelableHeader(this.responseCode, this.headers));
        } catch (RemoteException e) {
        }
    }
}
