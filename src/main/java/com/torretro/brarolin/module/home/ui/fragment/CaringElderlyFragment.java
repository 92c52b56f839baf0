/*
 * Shows a fixed web page in a WebView and, once before the first draw, reports the WebView's
 * height with the CaringElderly type to the home callback set by newInstance and to the call-car
 * callback when one is set. loadPage runs from onCreateView: it stores the URL, registers the
 * one-shot pre-draw listener, installs a client that routes navigations through UriUtil and
 * cancels on certificate errors, turns on JavaScript, the "Android" bridge, no caching and DOM
 * storage, then loads the page.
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
import com.torretro.brarolin.util.UriUtil;

import brarolin.dz.business.common.WebJsBridge;

public class CaringElderlyFragment extends Fragment {
    private HomeView homeCallback;
    private ServiceTypeListener callCarCallback;
    /**
     * Starting URL, compared with each navigation target in shouldOverrideUrlLoading.
     */
    private String url;

    private WebView webView;

    public static CaringElderlyFragment newInstance(HomeView homeView) {
        CaringElderlyFragment fragment = new CaringElderlyFragment();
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
        View root = inflater.inflate(R.layout.fragment_home_caring_elderly, container, false);
        webView = (WebView) root.findViewById(R.id.web_view);
        loadPage();
        return root;
    }

    private void loadPage() {
        // Stored before the client is installed, because the client reads this field for every
        // navigation.
        url = getUrl();

        Logger.log("CaringElderlyFragment", "Autox url = " + url);
        // Registered before loading, so the height goes out on the first frame regardless of page
        // progress.
        webView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true means UriUtil handled the link and the WebView stays on its page; false
                // lets the WebView load it.
                return UriUtil.openOtherOrigin(getActivity(), CaringElderlyFragment.this.url, url);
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
                // Certificate errors stop the load rather than proceeding.
                handler.cancel();
            }
        });


        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network and ignores the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置js调用java代码对象(参数一：要调用的java代码对象; 参数二：参数一中的对象在js代码里面的对象名)
        webView.addJavascriptInterface(new WebJsBridge(getActivity()), "Android");
        // 指定Activity可以支持https和http请求(https页面中不加载http脚本)
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setDomStorageEnabled(true);
        // Loaded after the client and settings so the first request already uses them.
        webView.loadUrl(url);
    }

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver
            .OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // One-shot: removed before reporting so later frames do not repeat the callbacks.
            webView.getViewTreeObserver().removeOnPreDrawListener(this);
            if (homeCallback != null) {
                homeCallback.onServiceTypeChange(webView.getHeight(), SERVICE_HOME_TYPE.CaringElderly);
            }
            if (callCarCallback != null) {
                callCarCallback.onServiceTypeChosen(webView.getHeight(), SERVICE_HOME_TYPE
                        .CaringElderly);
            }
            return true;
        }
    };

    private String getUrl() {
        // Both literals are equal, so this returns the fixed gateway address.
        if (TextUtils.equals("release", "release")) {
            return "https://gateway.example/market/com/sapp-helpage";
        }
        return ServerConfig.getServerHost() + "market/com/sapp-helpage";
    }
}
