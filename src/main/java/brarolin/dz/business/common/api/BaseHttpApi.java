package brarolin.dz.business.common.api;

import io.reactivex.disposables.Disposable;

/** Base of APIs whose callers pass an HttpObserver; the observers are kept so dispose() cancels them. */
public class BaseHttpApi extends BaseApi {

    public void addHttpSubscriber(Disposable subscriber) {
        addDisposable(subscriber);
    }
}
