/*
 * Runs the external network identity authentication flow. authenticate first checks that the
 * certification app is installed and signed with the expected certificate. launchAuth then starts
 * the WAuthService SDK with a fresh session id, and handleAuthResult forwards the returned
 * credentials to the server through UserInfoApi.authNation. While that submission is pending, a
 * 60-second countdown reports ticks to an optional CountDownCallback, and the countdown is stopped
 * when the server call succeeds or fails. The helper is a lazily created singleton, and because
 * the countdown subscription is static and replaced on each start, only one countdown runs at a
 * time.
 */
package com.torretro.brarolin.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import cn.wh.auth.WAuthService;
import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.WParams;

import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;

import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * Description:网络授权工具类
 */

public class NetworkAuthHelper {

    private static NetworkAuthHelper instance;
    //倒计时，不支持间断
    private static Disposable countDownDisposable;
    /**
     * Listener set from outside through setOnCountDownCallback. While it is null, ticks and the
     * finish event are simply not reported.
     */
    private CountDownCallback countDownCallback;
    private String logTag = "NetworkAuthenticationHelper";
    private static final ReentrantLock lock = new ReentrantLock();

    private NetworkAuthHelper() {

    }

    /**
     * The lock makes the null check and the creation atomic, so concurrent first calls get the
     * same instance.
     */
    public static NetworkAuthHelper getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new NetworkAuthHelper();
            }
            return instance;
        } finally {
            lock.unlock();
        }
    }

    public void authenticate(Activity activity) {
        //判断app是否安装
        //验证签名是否正确
        if (!isAuthAppInstalled(activity) || !verifySignature(activity)) {
            // The same "not installed" message is shown when the app is present but its signature
            // does not match.
            ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.net_work_auth_app_uninstall));
            return;
        }
        launchAuth(activity);
    }

    /**
     * 检查APP是否安装，已经安装认证app，返回true
     *
     * @param context
     */
    private boolean isAuthAppInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is the only
            // case mapped to false. The flag only affects which details are returned.
            context.getPackageManager().getPackageInfo("cn.cyberIdentity.certification",
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private void launchAuth(Activity activity) {
        //session
        final String sessionId = generateSessionId();
        // The session id is later passed as bizSeq when the result is submitted, so the server
        // request carries this SDK session's id.
        WParams wParams = new WParams("YOUR_ORG_ID", "YOUR_APP_ID", sessionId, 1);
        new WAuthService(activity, wParams).getAuthResult((result)->{
            // The lambda captures sessionId, so each result is submitted with the id of the
            // session that produced it.
            handleAuthResult(sessionId, result);
        });
    }

    private void handleAuthResult(String bizSeq, Result result) {
        Log.i(logTag, result.getResultCode());
        Log.i(logTag, result.getResultDesc());
        // Only this exact result code is treated as success. Any other code shows the error toast
        // and sends nothing.
        if ("C0000000".equals(result.getResultCode())) {
            String idCardAuthData = result.getResultData().getIdCardAuthData();
            String certData = result.getResultData().getCertPwdData();
            // Both credential strings must be non-empty. If either is null or empty, no countdown
            // starts and nothing is sent.
            if (TextUtils.isEmpty(idCardAuthData) || TextUtils.isEmpty(certData)) {
                ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.net_work_auth_error));
                return;
            }
            //开始倒计时
            startCountDown();
            //提交认证信息
            submitAuthData(bizSeq, idCardAuthData, certData);
        } else {
            ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.net_work_auth_error));
        }
    }

    /**
     * 提交网络认证信息给服务器
     *
     * @param bizSeq 请求会话序列号id
     * @param idCardAuthData 认证凭证序列号
     * @param certPwdData  ukey密码序列号
     */
    private void submitAuthData(String bizSeq, String idCardAuthData, String certPwdData) {
        // A new UserInfoApi is created for each submission. The countdown stops on both success
        // and error, so onCountDownFinish fires once the server answers either way.
        new UserInfoApi().authNation(bizSeq, idCardAuthData, certPwdData, new BaseStateSubscriber<DZBaseResponse>() {
            @Override
            public void onSuccess(DZBaseResponse data) {
                ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.net_work_auth_success));
                stopCountDown();
            }

            @Override
            public void dispatchError(ApiException e) {
                // The base subscriber's own error handling runs before the countdown is stopped.
                super.dispatchError(e);
                stopCountDown();
            }
        });
    }

    private boolean verifySignature(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("cn.cyberIdentity.certification",
                    PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed. An empty array would throw at ss[0], and the
            // catch below turns that into false.
            Signature[] ss = info.signatures;

            // The certificate bytes are hashed with SHA-1 into 20 bytes, which become 40 lowercase
            // hex characters for a plain string comparison with the expected fingerprint.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(ss[0].toByteArray());
            byte[] digest = md.digest();
            StringBuilder hexBuilder = new StringBuilder();
            for (byte d : digest) {
                // %02x formats a Byte in its unsigned form and pads it to two digits. For example,
                // 10 becomes "0a" and -1 becomes "ff".
                hexBuilder.append(String.format("%02x", d));
            }
            String localSha1 = hexBuilder.toString();
            String realSha1 = "76db302749c810ef6c1788295259a43da8ecaac6";
            if (realSha1.equals(localSha1)) {
                return true;
            }
        } catch (Exception e) {
            // Any failure, such as a missing package or an empty signature array, falls through to
            // return false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hashes a random UUID string with SHA-256 and keeps the first 32 of the 64 hex characters,
     * which is 16 bytes. Each call therefore yields a new 32-character lowercase hex id.
     */
    public String generateSessionId() {
        try {
            final MessageDigest ms = MessageDigest.getInstance("SHA-256");
            final String text = UUID.randomUUID().toString();
            ms.update(text.getBytes());
            final byte[] block = ms.digest();
            final String value = toHex(block).substring(0, 32);

            return value;
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this wrapping is not expected to run.
            throw new RuntimeException(e);
        }
    }

    private String toHex(byte[] chars) {
        StringBuilder sb = new StringBuilder();
        for (byte b : chars) {
            // Masking with 0xFF maps a negative byte into 0–255, so toHexString yields at most two
            // digits: -1 gives "ff" rather than "ffffffff". A single digit gets a leading zero, so
            // 10 gives "0a".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private void startCountDown() {
        // Disposing any earlier countdown first keeps a single timer running when authentication
        // is repeated.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        // intervalRange(0, 61, 0, 1 s) emits the values 0 through 60, which is 61 emissions. The
        // first comes immediately and the rest follow once per second, after which the stream
        // completes.
        countDownDisposable = Observable.intervalRange(0L, 61L, 0L, 1L, TimeUnit.SECONDS)
                .subscribe((tick)->{
                    handleTick(tick);
                });
    }

    private void handleTick(Long aLong) throws Exception {
        // Converts elapsed ticks to remaining seconds: emission 0 reports 60 and emission 60
        // reports 0.
        long tick = 60 - aLong;
        if (countDownCallback != null) {
            countDownCallback.onCountDownTick(tick);
        }
    }

    private void stopCountDown() {
        // The isDisposed check avoids disposing twice. onCountDownFinish is still reported even
        // when the timer had already ended.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        if (countDownCallback != null) {
            countDownCallback.onCountDownFinish();
        }
    }

    public boolean isCountDownFinished() {
        // True before any countdown has been started and after one has been disposed.
        return countDownDisposable == null || countDownDisposable.isDisposed();
    }

    public void setOnCountDownCallback(CountDownCallback countDownCallback) {
        this.countDownCallback = countDownCallback;
    }

    public interface CountDownCallback {
        void onCountDownTick(long tick);

        void onCountDownFinish();
    }

}
