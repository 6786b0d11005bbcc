/*
 * Turns a server response wrapper into a plain stream of its payload. handleResult() returns a
 * transformer that emits result.data when result.success() is true and otherwise fails with a
 * ServerException carrying result.msg. The transformed stream subscribes on the io scheduler and
 * delivers on the main thread.
 */
package app.device.utils.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.valtevex.aimanager.manager.mainmanager.common.commonbasebean.BaseResponse;
import com.valtevex.aimanager.manager.mainmanager.common.commonbaserx.ServerException;

public class RxHelper {
    public static Observable just(Object value) {
        return wrapValue(value);
    }

    /**
     * Emits the value once and completes, and an exception while emitting becomes onError. A null
     * value, such as a success response without data, ends the stream with a NullPointerException
     * error instead of an item.
     */
    private static <T> Observable<T> wrapValue(final T value) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            public void subscribe(ObservableEmitter<T> e) {
                try {
                    e.onNext(value);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        });
    }

    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return new ObservableTransformer<BaseResponse<T>, T>() {

            public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
                // flatMap lets a failed response become an error signal in the same stream, so the
                // subscriber's onError receives the ServerException.
                return upstream.flatMap(new Function<BaseResponse<T>, Observable<T>>() {
                    public Observable<T> apply(BaseResponse<T> result) throws Exception {
                        if (result.success()) {
                            return RxHelper.just(result.data);
                        }
                        return Observable.error(new ServerException(result.msg));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
