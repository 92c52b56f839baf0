/*
 * Supplies RxJava 1 transformers for use with compose. One runs subscription work on the IO
 * scheduler and delivers items on the Android main thread. The other turns failed IResponse items
 * into errors. createObservable wraps a single value as a one-item stream, which that check uses
 * inside flatMap.
 */
package com.torretro.brarolin.component.rx;

import com.galvalor.core.component.net.response.IResponse;
import com.ixdevan.module.business.core.http.exception.ServerException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> ioToMainTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn picks the thread the upstream runs on, and observeOn the thread
                // subscribers receive items on.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * An IResponse item whose isSuccess() is false becomes a ServerException carrying its status
     * and message; every other item, IRespose or not, passes through unchanged.
     */
    public static <T> Observable.Transformer<T, T> checkResponseTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Each item becomes a one-item stream or an error stream; an error ends the whole
                // stream at that item.
                return observable.flatMap(new Func1<T, Observable<T>>(){
                    @Override
                    public Observable<T> call(T t) {
                        return checkResponse(t);
                    }

                    public Observable<T> checkResponse(T t) {
                        return t instanceof IResponse ?
                                ((IResponse) t).isSuccess() ?
                                        RxSchedulers.createObservable(t) :
                                        Observable.<T>error(new ServerException(((IResponse) t).getIStatus(), ((IResponse) t).getMessage(), t))
                                : RxSchedulers.createObservable(t);
                    }
                });
            }

        };
    }

    /**
     * Emits t once and then completes, synchronously on the subscribing thread.
     */
    public static <T> Observable<T> createObservable(final T t) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {

                    subscriber.onNext(t);

                    subscriber.onCompleted();
                } catch (Exception e) {
                    // An exception thrown from the subscriber's onNext or onCompleted is sent to
                    // its onError instead of escaping.
                    subscriber.onError(e);
                }
            }
        });
    }

}
