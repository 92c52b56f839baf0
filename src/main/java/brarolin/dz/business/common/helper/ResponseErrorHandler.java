/*
 * Sorts a response error code into one of three fixed reactions, shows toasts and reports whether
 * the caller may stop handling the error. Codes -2, -1 and -5 run the login expiry check. Codes 98
 * and 99 open a one-time report screen. Code -3 opens the offline screen with the response
 * message. Any other code returns false.
 */
package brarolin.dz.business.common.helper;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.business.BaseBusinessApp;

import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

/**
 * Handle common response errors
 */
public class ResponseErrorHandler {

    /**
     * Return true if the error is handled and no further error handling is required
     */
    public boolean handleResponseError(String errCode, BaseResponse response, boolean fromObservable) {
        // Any exception below is logged, and the method then returns false, leaving the error to
        // the caller.
        try {
            // Task status error
            boolean taskStatusError = TextUtils.equals("-2", errCode) || TextUtils.equals("-1", errCode) || TextUtils.equals("-5", errCode);
            // Codes -3, 98, 99 and 10 never get the general toast; code 10 also matches no branch
            // below and returns false.
            boolean showToast = !(TextUtils.equals("-3", errCode) || TextUtils.equals("98", errCode) || TextUtils.equals("99", errCode) || TextUtils.equals("10", errCode));

            if (showToast && !taskStatusError && fromObservable) {
                showToastOnMainThread(response);
            }

            try {
                // Code -1 skips the toast above as a task status error, but here it still shows
                // one when st is "1". A null response throws inside this inner try and is only
                // logged, so the login check below still runs.
                if(TextUtils.equals("-1", errCode) && TextUtils.equals("1", response.getSt())) {
                    showToastOnMainThread(response);        //manual show message
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Codes 98 and 99 with a null response match no branch and return false.
            if (response != null && (TextUtils.equals("98", errCode) || TextUtils.equals("99",errCode))) {
                reportOnce(response.toJsonString());                            // Only report once while app is alive
                return true;
            } else if (taskStatusError) {
                brarolin.dz.business.core.config.AccountManager.getInstance().checkLoginExpired();
                return true;
            } else if (TextUtils.equals("-3", errCode)) {
                showMessage(response);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Only report once while app is alive
    public void reportOnce(String msg) {
        // BaseBusinessApp.debugMode acts as the guard: once the first call sets it, and whenever
        // it is already true, nothing opens.
        if (!BaseBusinessApp.debugMode) {
            RouteNavigator.openDownloadVersion(msg);
            BaseBusinessApp.debugMode = true;
        }
    }

    public void showMessage(BaseResponse response) {
        RouteNavigator.openOffline(response != null ? response.getMessage() : "");
    }

    /**
     * Moves to the main thread through an Observable so the toast can be requested from any
     * thread; a null response or an empty message shows nothing.
     */
    protected void showToastOnMainThread(final BaseResponse response) {
        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
            // Show the toast on the main thread
            Observable.just(response.getMessage()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(st -> showToast(response, st));
        }
    }

    private static void showToast(BaseResponse response, String st) throws Exception {
        Toast.makeText(AppContextHolder.getAppContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
