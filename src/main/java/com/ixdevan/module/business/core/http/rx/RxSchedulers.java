package com.ixdevan.module.business.core.http.rx;

import com.ixdevan.module.base.IResponse;
import com.ixdevan.module.business.core.http.exception.ServerException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Schedulers and transformers for the SDK's Rx calls: io work, main-thread results, failed responses as ServerException. */
public class RxSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler ioThread() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static <T> ObservableTransformer<T, T> subscribeOnIo() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    public static <T> ObservableTransformer<T, T> ioTransformer() {
        return subscribeOnIo();
    }

    public static <T> ObservableTransformer<T, T> observeOnMain() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> mainTransformer() {
        return observeOnMain();
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> transformResult() {
        return upstream -> upstream.flatMap(t -> {
            if (t instanceof IResponse && !((IResponse) t).isSuccess()) {
                IResponse response = (IResponse) t;
                return Observable.<T>error(new ServerException(response.getResStatus(), response.getMessage(), t));
            }
            return Observable.just(t);
        });
    }
}
