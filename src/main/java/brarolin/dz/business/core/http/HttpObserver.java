/*
 * Extends the base observer with the app's status-code rules for failed requests. onError first
 * logs every cause: each inner exception of a CompositeException, with HttpExceptions formatted as
 * full responses. It then maps the throwable to an ApiException, decides whether to toast and
 * dismisses the loading dialog. Finally it routes by status. Status 98 or 99 with a payload opens
 * a one-time download screen. Action errors go to onBizError, which checks for login expiry.
 * Status -3 opens an offline screen, and everything else reaches dispatchError. Subclasses can
 * veto the 98/99 and -3 handling, and receive the 98/99 outcome through onStoreResult.
 */
package brarolin.dz.business.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.ixdevan.module.business.BaseBusinessApp;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import brarolin.dz.base.util.LogUtil;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.exception.ApiExceptionMapper;

import io.reactivex.exceptions.CompositeException;

import java.io.IOException;
import java.util.List;

public abstract class HttpObserver<T> extends BaseHttpObserver<T> {

    private static final String TAG = LogUtil.tagFor(HttpObserver.class);

    public HttpObserver() {
        super();
    }

    public HttpObserver(Context context, boolean useLoading) {
        super(context, useLoading);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);
    }

    private void logAllErrors(Throwable e) {
        if (e != null) {
            if (e instanceof CompositeException) {
                List<Throwable> throwables = ((CompositeException) e).getExceptions();
                if (throwables != null) {
                    for (Throwable throwable : throwables) {
                        logError(throwable);
                    }
                }
            } else {
                logError(e);
            }
        }
    }

    private void logError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            try {
                // Rebuilds a log text from the error's raw request and response. If formatting
                // throws an IOException, that exception is logged instead.
                String msg = JHttpLoggingInterceptor.formatResponse(he.response().raw().request(),
                        he.response().raw(), 0L);
                logMessage(msg);
            } catch (IOException e1) {
                LogUtil.logError(TAG, getErrorMessage(e1));
            }
        } else {
            LogUtil.logError(TAG, getErrorMessage(e));
        }
    }

    void logMessage(String... msg) {
        LogUtil.logInfo(TAG, msg);
    }

    /**
     * Returns an empty string for null, but a non-null throwable can still give null from
     * getMessage.
     */
    public static String getErrorMessage(Throwable e) {
        return e == null ? "" : e.getMessage();
    }

    @Override
    public void onError(Throwable e) {
        logAllErrors(e);
        ApiException err = ApiExceptionMapper.toApiException(e);

        // Action errors are code or status 1004, or status -2, -1 or -5. Status is compared
        // through its decimal text, so status -1 becomes "-1".
        boolean isActionError = err.code == 1004
                || err.status == 1004
                || "-2".equals("" + err.status)
                || "-1".equals("" + err.status)
                || "-5".equals("" + err.status);
        // Statuses -3, 98 and 99 get their own screens below, so they get no toast. For example,
        // status 500 with a code other than 1004 is a bizError and not an action error, so it is
        // toasted when showErrorToast is on.
        boolean bizError = !"-3".equals("" + err.status)
                && !"98".equals("" + err.status)
                && !"99".equals("" + err.status);

        if (showErrorToast && bizError && !isActionError) {
            showError(err);
        }

        try {
            // Status -1 is an action error and so was skipped above. It is still toasted here when
            // its payload is a BaseResponse whose st is "1", even with showErrorToast off.
            if ("-1".equals("" + err.status)
                    && err.object instanceof BaseResponse
                    && TextUtils.equals("1", ((BaseResponse) err.object).getSt())) {

                showError(err);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The dialog is dismissed before routing, so it is closed before any screen below opens.
        if (showLoading) {
            cancelRequests();
        }

        // Statuses 98 and 99 are handled here only when there is a payload; without one they
        // continue to the checks below.
        if (err.object != null && ("98".equals("" + err.status) || "99".equals("" + err.status))) {
            if (shouldHandleCode(err)) {
                try {
                    if (err.object instanceof BaseResponse) {
                        BaseResponse response = (BaseResponse) err.object;
                        String json = response.toJsonString();
                        // onStoreResult(true) is called only for a BaseResponse payload. Other
                        // payload types report nothing, and an exception while serialising or
                        // opening the screen reports false.
                        showMessageOnce(json);
                        onStoreResult(true);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    onStoreResult(false);
                }
            }
        } else if (showNetworkError && isActionError) {
            onBizError(err);
        } else if ("-3".equals("" + err.status)) {
            if (shouldShowMessage(err)) {
                showMessage(err.message);
            }
        } else {
            dispatchError(err);
        }
    }

    protected boolean shouldShowMessage(ApiException e) {
        return true;
    }

    protected boolean shouldHandleCode(ApiException e) {
        return true;
    }

    protected void onStoreResult(boolean success) {

    }

    public void showMessage(String msg) {
        RouteNavigator.openOffline(msg);
    }

    public void showMessageOnce(String msg) {
        // BaseBusinessApp.debugMode acts as a process-wide once flag here: the first call opens
        // the download screen and sets it. If the flag is already true, nothing is shown.
        if (!BaseBusinessApp.debugMode) {
            RouteNavigator.openDownloadVersion(msg);
            BaseBusinessApp.debugMode = true;
        }
    }

    @Override
    protected void onBizError(ApiException e) {
        AccountManager.getInstance().checkLoginExpired();
    }

}
