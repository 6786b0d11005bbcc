/*
 * Runs the last step of a repeated request. When the event carries result statistics (rs), it
 * copies them into the event's statistic data, then hands the event to the remote listener and
 * finally ends the repeater's stream. A RemoteException from the listener is swallowed, so the
 * stream is still ended after a failed callback.
 */
package anetwork.channel.repeater;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableNetworkListener;

/**
 * Delivers the finish event to the listener, then ends the stream the repeater fed.
 */
public class FinishTask implements Runnable {

    public final Repeater repeater;

    public final DefaultFinishEvent event;

    public final ParcelableNetworkListener listener;

    public FinishTask(Repeater repeater, DefaultFinishEvent event, ParcelableNetworkListener listener) {
        this.repeater = repeater;
        this.event = event;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (event.rs != null) {
            event.getStatisticData().filledBy(event.rs);
        }
        try {
            listener.onFinished(event);
        } catch (RemoteException e) {
        }
        if (Repeater.getStream(repeater) != null) {
            Repeater.getStream(repeater).writeEnd();
        }
    }
}
