/*
 * Collects subscriptions in a shared CompositeDisposable, so that subclasses can cancel all of
 * them with dispose.
 */
package brarolin.dz.business.common.api;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseApi {

    private CompositeDisposable disposables = new CompositeDisposable();


    public void addDisposable(Disposable disposable) {
        // A disposed composite would dispose anything added to it at once, so a fresh one is
        // created first.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
