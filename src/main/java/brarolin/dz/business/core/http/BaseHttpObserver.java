/*
 * An RxJava observer base that ties an HTTP request to an optional loading dialog, an error toast
 * and an error callback. onStart shows the dialog through LoadingManager when the observer was
 * built with useLoading. onNext dismisses the dialog and passes non-null items to onSuccess.
 * onError maps the throwable to an ApiException. Code 1004 goes to onBizError when
 * showNetworkError is set. Every other error gets a toast if showErrorToast is set, and then goes
 * through dispatchError to the listener, if one is set.
 */
package brarolin.dz.business.core.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixdevan.module.base.context.AppContextHolder;

import brarolin.dz.base.util.LogUtil;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.exception.ApiExceptionMapper;
import brarolin.dz.business.core.http.loading.ExceptionCallback;
import brarolin.dz.business.core.http.loading.LoadingManager;

import java.lang.ref.WeakReference;

public abstract class BaseHttpObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    private static final String TAG = LogUtil.tagFor(BaseHttpObserver.class);

    protected boolean showErrorToast = true;
    protected boolean showNetworkError = true;
    protected boolean showLoading = false;

    private ExceptionCallback listener;

    /**
     * Held weakly, so a pending request does not keep the screen's Context alive. It stays null
     * with the no-arg constructor, which also leaves showLoading false.
     */
    private final WeakReference<Context> contextRef;


    public BaseHttpObserver() {
        super();
        contextRef = null;
    }

    public BaseHttpObserver(Context context, boolean useLoading) {
        super();
        this.showLoading = useLoading;
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void onStart() {
        // The loading dialog is shown only after super.onStart() runs, and only when built with
        // useLoading.
        super.onStart();
        if (showLoading) {
            registerContext();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            String error = e.getMessage();
            LogUtil.logInfo(TAG, error);
        }

        ApiException err = ApiExceptionMapper.toApiException(e);
        // With showNetworkError on, code 1004 skips both the toast and the listener. It only
        // dismisses the dialog and calls onBizError.
        if (showNetworkError && err.code == 1004) {
            if (showLoading) {
                cancelRequests();
            }
            onBizError(err);
            return;
        }

        if (showErrorToast) {
            showError(err);
        }
        dispatchError(err);

    }

    @Override
    public void onNext(T t) {
        if (showLoading) {
            cancelRequests();
        }
        // A null item is dropped without calling onSuccess, but the dialog has already been
        // dismissed above.
        if (t != null) {
            onSuccess(t);
        }

    }

    @Override
    public void onComplete() {

    }

    public void dispatchError(ApiException e) {
        if (showLoading) {
            cancelRequests();
        }

        if (listener != null) {
            listener.onError(e);
        }

    }

    public abstract void onSuccess(T t);

    protected void registerContext() {
        if (contextRef != null) {
            // contextRef.get() returns null once the Context has been collected, and that null is
            // passed to LoadingManager as it is.
            LoadingManager.getInstance().show(contextRef.get());
        }
    }

    protected void cancelRequests() {
        LoadingManager.getInstance().dismiss();
    }

    protected void showError(ApiException t) {
        // A missing or empty message produces no toast at all.
        if (t == null || TextUtils.isEmpty(t.message)) {
            return;
        }
        Toast.makeText(AppContextHolder.getAppContext(), t.message, Toast.LENGTH_SHORT).show();
    }

    protected void onBizError(ApiException e) {
    }

}
