/*
 * Hosts a web page in a WebView whose address comes from the cached automatic driver
 * configuration, and reports the WebView's height once, before its first draw, to the home
 * callback and the call-car callback when set. newInstance sets the home callback;
 * setCallCarFragmentCallback sets the other. onCreateView inflates the layout, attaches a
 * KeyboardLayoutHelper to the WebView and then loads the page; onDestroyView detaches that helper.
 * When the config or its URL is empty, nothing is loaded and the pre-draw listener is never added,
 * so neither callback is told the height.
 */
package com.torretro.brarolin.module.home.ui.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.config.ServerConfig;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.constants.cenum.SERVICE_HOME_TYPE;
import com.torretro.brarolin.module.callcar.ServiceTypeListener;
import com.torretro.brarolin.module.home.HomeView;
import com.torretro.brarolin.util.KeyboardLayoutHelper;
import com.torretro.brarolin.util.UriUtil;

import brarolin.dz.business.common.WebJsBridge;
import brarolin.dz.business.common.model.AutomaticDriverConfigBean;
import brarolin.dz.business.core.config.ConfigCache;

public class AutoxFragment extends Fragment {
    private WebView webView;
    private HomeView homeCallback;
    private ServiceTypeListener callCarCallback;
    private String url;
    /**
     * Created in onCreateView and detached in onDestroyView, so onDestroyView expects onCreateView
     * to have run first.
     */
    private KeyboardLayoutHelper webViewHelper ;

    /**
     * 设置首页回调
     */
    public static AutoxFragment newInstance(HomeView homeCallback) {
        AutoxFragment autoxFragment = new AutoxFragment();
        autoxFragment.setHomeFragmentCallback(homeCallback);
        return autoxFragment;
    }

    public void setCallCarFragmentCallback(ServiceTypeListener serviceTypeListener) {
        callCarCallback = serviceTypeListener;
    }

    /**
     * 设置首页回调
     */
    private void setHomeFragmentCallback(HomeView homeCallback) {
        this.homeCallback = homeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_autox, container, false);
        webView = (WebView) view.findViewById(R.id.webview);

        webViewHelper = new KeyboardLayoutHelper(getActivity(), webView);
        loadAutoxPage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webViewHelper.detach();
    }

    private void loadAutoxPage() {
        AutomaticDriverConfigBean configBean = ConfigCache.getInstance().getAutomaticDriverConfig();
        // A missing config or an empty URL leaves the WebView blank and skips the height report as
        // well.
        if (configBean == null || TextUtils.isEmpty(configBean.getUrl())) {
            return;
        }
        // Stored in a field so shouldOverrideUrlLoading can compare every navigation with the page
        // first loaded.
        url = configBean.getUrl() ;

        Logger.log("AutoxFragment", "AutoMatic url = " + url);
        // Added before loading so the height is reported on the next frame, whatever the page's
        // loading state.
        webView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // UriUtil.openOtherOrigin receives the starting URL and the target; returning true
                // tells the WebView not to load the target itself, false lets it navigate
                // normally.
                return UriUtil.openOtherOrigin(getActivity(), AutoxFragment.this.url, url);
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
                // Any certificate error cancels the load, so such a page is not shown.
                handler.cancel();
            }
        });


        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to reach the "Android" bridge added below.
        settings.setJavaScriptEnabled(true);
        // LOAD_DEFAULT lets cached responses be used as their HTTP headers allow, unlike the other
        // web fragments here, which use LOAD_NO_CACHE.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置js调用java代码对象(参数一：要调用的java代码对象; 参数二：参数一中的对象在js代码里面的对象名)
        webView.addJavascriptInterface(new WebJsBridge(getActivity()), "Android");
        // 指定Activity可以支持https和http请求(https页面中不加载http脚本)
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // DOM storage lets the page keep localStorage and sessionStorage data.
        webView.getSettings().setDomStorageEnabled(true);
        // Loaded last so the first navigation already goes through the client and settings above.
        webView.loadUrl(url);
    }

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver
            .OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing itself first makes the report one-shot; returning true lets the frame draw.
            webView.getViewTreeObserver().removeOnPreDrawListener(this);
            if (homeCallback != null) {
                // The height is read at pre-draw time, after layout, so it is the measured height
                // rather than zero.
                homeCallback.onServiceTypeChange(webView.getHeight(), SERVICE_HOME_TYPE.AutoMatic);
            }
            if (callCarCallback != null) {
                callCarCallback.onServiceTypeChosen(webView.getHeight(), SERVICE_HOME_TYPE
                        .AutoMatic);
            }
            return true;
        }
    };

    private String getAutoxUrl() {
        if (TextUtils.equals("release", "release")) {
            return "https://gateway.example/market/com/autox/sign";
        }
        return ServerConfig.getServerHost() + "market/com/autox/sign";
    }

}
