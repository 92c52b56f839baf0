/*
 * Works like the other web-based home fragments, but its "Android" bridge overrides callPhone so
 * the page can ask to place a call, which goes through a confirmation dialog and a CALL_PHONE
 * permission check before dialing. The path is callPhone, posted to the WebView's thread, then
 * showCallConfirm, onConfirmCall, dialPhone and checkCallPermission, which dials at once or after
 * RxPermissions reports a grant. While the permission is requested, homeCallback.onAddressChange
 * is called with true and explanation texts, then with false and empty strings once the result
 * arrives. The height report before first draw uses the CharterBus type.
 */
package com.torretro.brarolin.module.home.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.utils.CallUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.constants.cenum.SERVICE_HOME_TYPE;
import com.torretro.brarolin.module.callcar.ServiceTypeListener;
import com.torretro.brarolin.module.home.HomeView;
import com.torretro.brarolin.util.UriUtil;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.business.common.WebJsBridge;

public class CharterBusFragment extends Fragment {
    private HomeView homeCallback;
    private ServiceTypeListener callCarCallback;
    private String url;

    private WebView webView;

    public static CharterBusFragment newInstance(HomeView homeView) {
        CharterBusFragment fragment = new CharterBusFragment();
        fragment.setHomeFragmentCallback(homeView);
        return fragment;
    }

    private void setHomeFragmentCallback(HomeView homeView) {
        this.homeCallback = homeView;
    }

    private void setCallCarFragmentCallback(ServiceTypeListener homeFragmentCallback) {
        this.callCarCallback = homeFragmentCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reuses the caring-elderly layout, so that layout must keep a WebView with id web_view.
        View root = inflater.inflate(R.layout.fragment_home_caring_elderly, container, false);
        webView = (WebView) root.findViewById(R.id.web_view);
        loadPage();
        return root;
    }

    private void loadPage() {
        url = getUrl();

        Logger.log("CharterBusFragment", "AutoMatic url = " + url);
        webView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigations are routed through UriUtil against the starting URL; a true result
                // keeps the WebView on its current page.
                return UriUtil.openOtherOrigin(getActivity(), CharterBusFragment.this.url, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors cancel the load.
                handler.cancel();
            }
        });


        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // No caching: each load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置js调用java代码对象(参数一：要调用的java代码对象; 参数二：参数一中的对象在js代码里面的对象名)
        webView.addJavascriptInterface(new WebJsBridge(getActivity()) {
            @JavascriptInterface
            @Override
            public void callPhone(String phone) {
                // JavaScript bridge methods run on a WebView background thread, so the dialog is
                // built on the view's UI thread via post.
                webView.post(() -> showCallConfirm(phone));
            }
        }, "Android");
        // 指定Activity可以支持https和http请求(https页面中不加载http脚本)
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
    }

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver
            .OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // One-shot height report; returning true lets the frame draw.
            webView.getViewTreeObserver().removeOnPreDrawListener(this);
            if (homeCallback != null) {
                homeCallback.onServiceTypeChange(webView.getHeight(), SERVICE_HOME_TYPE.CharterBus);
            }
            if (callCarCallback != null) {
                callCarCallback.onServiceTypeChosen(webView.getHeight(), SERVICE_HOME_TYPE
                        .CharterBus);
            }
            return true;
        }
    };

    private String getUrl() {
        if (TextUtils.equals("release", "release")) {
            // Both literals are equal, so this returns the fixed gateway address.
            return "https://gateway.example/market/staticPage/consult/";
        }
        return ServerConfig.getServerHost() + "market/staticPage/consult/";
    }

    /**
     * Any exception while building or showing the dialog is printed and swallowed; then no dialog
     * appears and no call is made.
     */
    private void showCallConfirm(String phone) {
        try {
            new CommonDialog.MessageDialogBuilder(getActivity())
                    .setMessage("即将呼叫 " + phone)
                    .setPositiveButton("立即呼叫", (dialog, which) ->
                            onConfirmCall(phone, dialog, which))
                    .setNegativeButton("取消", (dialog, which) -> onCancelCall(dialog, which))
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onConfirmCall(String phone, DialogInterface dialog, int which) {
        // Dismissed before dialing so the dialog is gone when the dialer or permission prompt
        // opens.
        dialog.dismiss();
        dialPhone(phone);
    }

    /**
     * Static because cancelling only needs the dialog, not fragment state.
     */
    private static void onCancelCall(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void dialPhone(final String phone) {
        final FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached; the call request is then dropped
        // without notice.
        if (activity != null) {
            // From a dialog click this is already the UI thread, so runOnUiThread runs the check
            // immediately.
            activity.runOnUiThread(() -> checkCallPermission(activity, phone));
        }
    }

    /**
     * 检测拨号权限
     * 有权限才直接拨号
     * 没权限先引导后拨号
     */
    private void checkCallPermission(FragmentActivity activity, String phone) {
        // Already granted: dials straight away with no explanation shown.
        if (hasCallPermission()) {
            CallUtil.dial(activity, phone);
        } else {
            {
                if (null != homeCallback) {
                    // Before the system prompt, the home callback gets true plus a title and text
                    // explaining why the phone permission is used.
                    homeCallback.onAddressChange(true, "电话权限使用说明", "让您更快与司机或客服联系");
                }
            }
            new RxPermissions(activity)
                    .request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> {
                        // Runs on both grant and denial, passing false and empty strings to undo
                        // the call made before the prompt.
                        if (null != homeCallback) {
                            homeCallback.onAddressChange(false, "", "");
                        }
                        // On denial nothing is dialed and no message is shown.
                        if (granted) {
                            CallUtil.dial(activity, phone);
                        }
                    });
        }
    }

    /**
     * 是否已有拨号权限
     */
    private boolean hasCallPermission() {
        // Checks against the application context, so the result does not depend on the fragment's
        // activity.
        return ActivityCompat.checkSelfPermission(AppContextHolder.getAppContext(),
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }
}
