/*
 * Moves subscription and unsubscription of a request onto the io scheduler and delivers its values
 * and errors on the Android main thread.
 */
package cn.alralin.doctor_mobile.itf.netfactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Request on an io thread, result on the main thread.
 */
public class TransformUtils {

    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // Everything after observeOn, the subscriber included, runs on the main thread.
                return tObservable
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
