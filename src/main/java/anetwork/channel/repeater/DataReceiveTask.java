/*
 * Delivers one received chunk of response data to the listener, in one of two modes chosen by the
 * repeater's dataWanted flag. In stream mode the first chunk creates the repeater's input stream,
 * sizes it with the thread policy and total size, writes into it and hands it to the listener.
 * Later chunks are only written into that same stream. Otherwise each chunk is wrapped in a
 * progress event with its length and buffer and sent directly.
 */
package anetwork.channel.repeater;

import anetwork.channel.aidl.ParcelableNetworkListener;
import network.remote.aidl.impl.ParcelableInputStreamImpl;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultProgressEvent;

/**
 * Description: Data Receiving Task
 */
public class DataReceiveTask implements Runnable {

    public final Repeater repeater;

    public final int status;

    public final ByteArray data;

    public final int totalSize;

    public final ParcelableNetworkListener listener;

    public DataReceiveTask(Repeater repeater, int status, ByteArray data, int totalSize, ParcelableNetworkListener listener) {
        this.repeater = repeater;
        this.status = status;
        this.data = data;
        this.totalSize = totalSize;
        this.listener = listener;

    }

    @Override
    public void run() {
        if (Repeater.isDataWanted(repeater)) {
            try {
                // The stream is kept on the repeater, so only the first chunk of a response
                // creates it and hands it over; later chunks append to it.
                if (Repeater.getStream(repeater) == null) {
                    Repeater.setStream(repeater, new ParcelableInputStreamImpl());
                    Repeater.getStream(repeater).init(Repeater.getThreadPolicy(repeater), totalSize);
                    Repeater.getStream(repeater).write(data);
                    listener.onInputStreamGet(Repeater.getStream(repeater));
                } else {
                    Repeater.getStream(repeater).write(data);
                }
            } catch (Exception e) {
                // Any failure while creating, writing or handing over the stream closes it; a
                // RemoteException from close is ignored.
                if (Repeater.getStream(repeater) != null) {
                    try {
                        Repeater.getStream(repeater).close();
                    } catch (RemoteException e1) {
                    }
                }
            }
        } else {
            DefaultProgressEvent defaultProgressEvent = new DefaultProgressEvent(status, data.getDataLength(), totalSize, data.getBuffer());
            try {
                // A RemoteException from the listener drops this chunk without retry.
                listener.onDataReceived(defaultProgressEvent);
            } catch (RemoteException e) {
            }
        }
    }
}
