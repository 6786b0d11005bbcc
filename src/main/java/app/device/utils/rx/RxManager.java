/*
 * Static, string-keyed message bus with subscriptions grouped by the calling class. post() pushes
 * a message to the key's shared PublishSubject. subscribe() attaches a consumer to that subject,
 * records the key, and stores the Disposable under the caller's outer class name, read from the
 * stack trace. clear(), called from that same class, disposes everything the class subscribed and
 * drops subjects that no longer have observers. clearAll() only empties the three maps.
 */
package app.device.utils.rx;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.Subject;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxManager {
    private static Map<String, Subject> subjects = new HashMap();
    private static Map<String, CompositeDisposable> compositeDisposables = new HashMap();
    /**
     * Keys each class has subscribed to, so clear() can find subjects left without observers; a
     * key is added once per subscribe call.
     */
    private static Map<String, List<String>> subscriptionKeys = new HashMap();

    private static CompositeDisposable getCompositeDisposable(String className) {
        CompositeDisposable composite = (CompositeDisposable) compositeDisposables.get(className);
        if (composite != null) {
            return composite;
        }
        composite = new CompositeDisposable();
        compositeDisposables.put(className, composite);
        return composite;
    }

    /**
     * Each key lazily gets one Subject from PublishSubject.create(). Every later post and subscribe for
     * that key shares it.
     */
    private static synchronized <T> Subject<T> getSubject(String key) {
        Subject<T> subject = (Subject) subjects.get(key);
        if (subject != null) {
            return subject;
        }
        subject = PublishSubject.create();
        subjects.put(key, subject);
        return subject;
    }

    private static List<String> getSubscriptionKeys(String className) {
        List<String> keys = (List) subscriptionKeys.get(className);
        if (keys != null) {
            return keys;
        }
        keys = new ArrayList();
        subscriptionKeys.put(className, keys);
        return keys;
    }

    public static void clear() {
        // Subscriptions are grouped by the calling outer class.
        String className = new Throwable().getStackTrace()[1].getClassName();
        // Stack frame 1 is the method that called clear(). A name such as a.B$1, from an anonymous
        // or inner class, is cut at the first $ to a.B, so calls from a listener inside the class
        // clear the same group.
        if (className.contains("$")) {
            className = className.substring(0, className.indexOf("$"));
        }
        // CompositeDisposable.clear() disposes every subscription in the group; the group is then
        // removed, and a later subscribe creates a fresh one.
        getCompositeDisposable(className).clear();
        compositeDisposables.remove(className);
        for (String key : getSubscriptionKeys(className)) {
            // A subject that another class still observes is kept. A key listed twice is recreated
            // by getSubject on its second pass and removed again, without error.
            if (!getSubject(key).hasObservers()) {
                subjects.remove(key);
            }
        }
    }

    public static void clearAll() {
        subjects.clear();
        compositeDisposables.clear();
        subscriptionKeys.clear();
    }

    /**
     * Posting to a key nobody has subscribed to creates its subject and drops the message, since
     * PublishSubject does not replay.
     */
    public static void post(String key, Object msg) {
        getSubject(key).onNext(msg);
    }

    /**
     * Items are delivered on the Android main thread; the overload below takes the scheduler as an
     * argument instead.
     */
    public static <T> void subscribe(String key, Consumer<T> subscriber) {
        String className = new Throwable().getStackTrace()[1].getClassName();
        if (className.contains("$")) {
            className = className.substring(0, className.indexOf("$"));
        }
        getSubscriptionKeys(className).add(key);
        getCompositeDisposable(className).add(RxManager.<T>getSubject(key).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    /**
     * Uses the same caller grouping as the main-thread overload, but observes on the given
     * scheduler.
     */
    public static <T> void subscribe(String key, Consumer<T> subscriber, Scheduler thread) {
        String className = new Throwable().getStackTrace()[1].getClassName();
        if (className.contains("$")) {
            className = className.substring(0, className.indexOf("$"));
        }
        getSubscriptionKeys(className).add(key);
        getCompositeDisposable(className).add(RxManager.<T>getSubject(key).observeOn(thread).subscribe(subscriber));
    }
}
