package com.galvalor.core.component.rx;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** RxJava 1 schedulers used by the in-house net calls. */
public class RxSchedulers {
    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
