// Stand-in for the network identity-auth SDK's WAuthService: the service is unavailable here, so every request answers a failure code.
package cn.wh.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.WParams;

public class WAuthService {
    public WAuthService(Activity activity, WParams params) {
    }

    public void getAuthResult(OnResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(new Result("C0412001", "unavailable")));
    }

    public interface OnResultListener {
        void onResult(Result result);
    }
}
