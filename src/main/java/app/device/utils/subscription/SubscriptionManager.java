/*
 * Collects Rx disposables in one CompositeDisposable so a screen can dispose all of them at once
 * with clear(). The manager can still accept new disposables after clearing.
 */
package app.device.utils.subscription;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Holds the Rx subscriptions of a screen so they can be cut together. */
public class SubscriptionManager {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }
}
