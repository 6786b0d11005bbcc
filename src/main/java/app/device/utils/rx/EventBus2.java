/*
 * Keeps a list of PublishSubjects for each tag. register() adds a new subject for a tag and
 * returns it for subscribing, post() pushes an event to every subject registered under the tag,
 * and unregister() drops one subject or the whole tag. The single-argument post uses the event's
 * class name as the tag, so it reaches only subjects registered under that exact string. Subjects
 * are hot, so events posted before a subscriber attaches are not replayed.
 */
package app.device.utils.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.Subject;

import io.reactivex.subjects.PublishSubject;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus2 {
    private static EventBus2 instance;
    private ConcurrentHashMap<Object, List<Subject>> subscribers = new ConcurrentHashMap();

    private EventBus2() {
    }

    /**
     * Creates the single instance lazily on the first call; later calls return the same object.
     */
    public static synchronized EventBus2 getInstance() {
        EventBus2 eventBus2;
        synchronized (EventBus2.class) {
            if (instance == null) {
                instance = new EventBus2();
            }
            eventBus2 = instance;
        }
        return eventBus2;
    }

    public static boolean isEmpty(Collection<Subject> collection) {
        return collection == null || collection.isEmpty();
    }

    public EventBus2 OnEvent(Observable<?> subject, Consumer<Object> consumer) {
        // Observes on the main thread and prints stream errors instead of passing them on.
        subject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        return getInstance();
    }

    public void post(@NonNull Object event) {
        post(event.getClass().getName(), event);
    }

    /**
     * Repeated registrations for one tag add separate subjects to the same list, and each one
     * receives every post.
     */
    public <T> Observable<T> register(@NonNull Object tag) {
        List<Subject> subscriberList = (List) this.subscribers.get(tag);
        if (subscriberList == null) {
            subscriberList = new ArrayList();
        }
        this.subscribers.put(tag, subscriberList);
        PublishSubject<T> subject = PublishSubject.create();
        subscriberList.add(subject);
        return subject;
    }

    /**
     * Removes the whole tag at once, so no subject registered under it receives further posts; the
     * subjects are not completed.
     */
    public void unregister(@NonNull Object tag) {
        List<Subject> subscriberList = (List) this.subscribers.get(tag);
        if (subscriberList != null) {
            this.subscribers.remove(tag);
        }
    }

    public void post(@NonNull Object tag, @NonNull Object event) {
        List<Subject> subscriberList = (List) this.subscribers.get(tag);
        // A tag with no list, or with an empty list, makes posting a no-op.
        if (!isEmpty(subscriberList)) {
            for (Subject subscriber : subscriberList) {
                subscriber.onNext(event);
            }
        }
    }

    /**
     * Removes only the given subject and drops the tag once its list is empty; the returned
     * singleton allows chained calls.
     */
    public EventBus2 unregister(@NonNull Object tag, @NonNull Observable<?> subscriber) {
        if (subscriber == null) {
            return getInstance();
        }
        List<Subject> subscriberList = (List) this.subscribers.get(tag);
        if (subscriberList != null) {
            subscriberList.remove(subscriber);
            if (isEmpty(subscriberList)) {
                this.subscribers.remove(tag);
            }
        }
        return getInstance();
    }
}
