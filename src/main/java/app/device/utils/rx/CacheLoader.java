/*
 * Builds an observable that, when refresh is true, returns the given source with every emitted
 * item written to DiskCache under key with the time argument. Otherwise it reads the cached value
 * for key, doing the disk read on the io scheduler and delivering it on the Android main thread.
 */
package app.device.utils.rx;

import app.device.utils.DiskCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import java.io.Serializable;

public class CacheLoader {
    public static <T> Observable<T> load(final Context context, final String key, final int time, Observable<T> source, boolean refresh) {
        Observable<T> diskSource = Observable.create(new ObservableOnSubscribe<T>() {
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                T o = (T) DiskCache.get(context).getAsObject(key);
                // A null result means there is no entry, so the stream completes empty instead of
                // emitting null, which RxJava 2 forbids.
                if (o != null) {
                    e.onNext(o);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        source = source.map(new Function<T, T>() {
            public T apply(T t) throws Exception {
                // Items must be Serializable; otherwise the cast throws inside map and reaches the
                // subscriber as an error.
                DiskCache.get(context).put(key, (Serializable) t, time);
                return t;
            }
        });
        if (refresh) {
            return source;
        }
        return diskSource;
    }
}
