package app.device.utils.subscription;

import io.reactivex.disposables.CompositeDisposable;

/** Holds the Rx subscriptions of a screen so they can be cut together. */
public class SubscriptionManager {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void clear() {
        disposables.clear();
    }
}
