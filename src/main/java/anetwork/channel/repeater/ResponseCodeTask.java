/*
 * Runnable that forwards a response status and its headers to the listener, wrapping both in a
 * ParcelableHeader. A RemoteException from the listener is swallowed, so a failed delivery ends
 * silently.
 */
package anetwork.channel.repeater;

import anetwork.channel.aidl.ParcelableNetworkListener;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableHeader;

import java.util.Map;

public class ResponseCodeTask implements Runnable {


    public final Repeater repeater;

    public final ParcelableNetworkListener listener;

    public final int responseCode;

    /**
     * Raw Map passed straight into ParcelableHeader; Repeater supplies a map from header name to a
     * list of values.
     */
    public final Map headers;

    public ResponseCodeTask(Repeater repeater, ParcelableNetworkListener listener, int responseCode, Map headers) {
        this.repeater = repeater;
        this.listener = listener;
        this.responseCode = responseCode;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            listener.onResponseCode(this.responseCode, new ParcelableHeader(this.responseCode, this.headers));
        } catch (RemoteException e) {
        }
    }
}
