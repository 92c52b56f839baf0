package com.torretro.brarolin.api;

import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;

import io.reactivex.Observable;

/** Base of the app's APIs: keeps their subscriptions, and subscribes a call on io with results on the main thread. */
public class BaseApi extends brarolin.dz.business.common.api.BaseApi {

    protected <T> void subscribe(Observable<T> observable, BaseStateSubscriber<? super T> subscriber) {
        observable.subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }
}
