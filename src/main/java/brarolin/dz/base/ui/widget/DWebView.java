/*
 * Wraps a WebView in a RelativeLayout that adds a thin progress bar on top, fixed web settings, a
 * cache directory and a callback for progress and page titles. initView builds and configures the
 * WebView and installs a chrome client that drives the bar and the callback. The public setters
 * and lifecycle methods forward to the WebView. release clears the cache directory, cookies and
 * history and destroys the WebView. After that the field is null, and the null-checked methods do
 * nothing or only log.
 */
package brarolin.dz.base.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import brarolin.dz.base.R;
import brarolin.dz.base.util.LogUtil;
import brarolin.dz.base.util.MapStyleFiles;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DWebView extends RelativeLayout {

    private WebView webView = null;
    private ProgressBar progressBar = null;
    /**
     * Height of the progress bar in pixels, passed straight to addView.
     */
    private int progressBarHeight = 4;
    private boolean progressBarAdded = false;
    private WebViewCallback callback;
    /**
     * Set in configureSettings and read by the quota handler and by release, both of which delete
     * this directory.
     */
    private String cacheDir;

    public DWebView(Context context) {
        super(context);
        initView();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView();
    }

    public DWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initView();
    }

    private void configureSettings() {

        // Mixed-content settings exist from API 21. Compatibility mode lets some insecure
        // subresources load on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setAppCacheEnabled(true); //开启H5(APPCache)缓存功能
        // 设置缓存路径。
        cacheDir = getContext().getApplicationContext().getDir("cacheH5", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(cacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Long.MAX_VALUE leaves the app-cache size effectively unbounded; onReachedMaxAppCacheSize
        // below handles a quota being hit.
        webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        String ua = webView.getSettings().getUserAgentString();
        // The suffix is appended without a separator, so it joins the last token of the default
        // agent string.
        webView.getSettings().setUserAgentString(ua + "TorrofenCK");

        try {
            // The try lets setup continue if the removal throws.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        // The WebView is added first with -1, -1 (MATCH_PARENT both ways), so it fills the layout
        // and sits below the bar added later. Settings are applied before the client is set.
        webView = new WebView(getContext());
        addView(webView,-1,-1);
        configureSettings();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // The callback fires on each update above 10, so it may run several times per page
                // load.
                if (newProgress > 10 && callback != null) {
                    callback.onLoadProgress();
                }
                // Example: updates 5, 40 and 95 inflate and show the bar at 5, move it to 40, then
                // hide it at 95. A later load at 20 shows the same bar again.
                if (newProgress > 80) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    // The bar is inflated once, on the first update of 80 or less. Added after the
                    // WebView, it draws on top at full width and progressBarHeight tall.
                    if (!progressBarAdded){
                        progressBar = (ProgressBar)LayoutInflater.from(getContext())
                                .inflate(R.layout.progress_horizontal,null);
                        progressBar.setMax(100);
                        progressBar.setProgress(0);
                        addView(progressBar, -1, progressBarHeight);
                        progressBarAdded = true;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                cm.message();
                Log.d("DWebView", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return super.onConsoleMessage(cm);
            }
            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // When the app cache hits its quota, the cache directory is deleted before the
                // default handling. A failed delete is printed and ignored.
                try {
                    MapStyleFiles.deleteRecursively(new File(cacheDir));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // Titles go to the callback before the default handling; with no callback they are
                // dropped.
                if (callback != null) {
                    callback.onTitleReceived(s);
                }
                super.onReceivedTitle(webView, s);
            }
        });
    }

    /**
     * This and setClickable go to the inner WebView only; the layout's own focus and click flags
     * stay unchanged.
     */
    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        webView.setFocusableInTouchMode(focusableInTouchMode);
    }

    @Override
    public void setClickable(boolean clickable) {
        webView.setClickable(clickable);
    }

    public void setUseWideViewPort(boolean wideViewPort) {
        webView.getSettings().setUseWideViewPort(wideViewPort);
    }

    public void setSupportZoom(boolean supportZoom) {
        webView.getSettings().setSupportZoom(supportZoom);
    }

    public void setBuiltInZoomControls(boolean builtInZoomControls) {
        webView.getSettings().setBuiltInZoomControls(builtInZoomControls);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setCacheMode(int mode) {
        webView.getSettings().setCacheMode(mode);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

    public void setWebViewCallBack(WebViewCallback cb) {
        callback = cb;
    }

    public void loadUrl(String url) {
        // After release the field is null, so loads are logged and dropped.
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            LogUtil.logDebug("DWebView", "loadUrl mWebView is null");
        }
    }

    public void onPause() {
        if (webView != null) {
            // WebView.onPause is looked up and called by name through reflection. pauseTimers
            // applies to every WebView in the process, so onResume must run to restart timers for
            // the others too.
            invokeWebViewMethod("onPause");
            webView.pauseTimers(); // 暂停所有定时器
        }
    }

    public void onResume() {
        if (webView != null) {
            invokeWebViewMethod("onResume");
            webView.resumeTimers(); // 恢复定时器
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it. A missing method or a
     * failing call is printed and otherwise ignored.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void addJavascriptInterface(Object obj,String name) {
        if (webView != null) {
            webView.addJavascriptInterface(obj, name);
        }
    }

    /**
     * 清除缓存、历史和Cookie，并销毁WebView
     */
    public void release() {
        // The cache directory is deleted even when the WebView was already released; repeated
        // calls skip the block below.
        MapStyleFiles.deleteRecursively(new File(cacheDir));
        try {
            if (webView != null) {
                webView.clearCache(true);
                webView.clearHistory();
                clearCookies(getContext());
                // Teardown order: detach from the parent, drop both clients so no callbacks reach
                // this view, stop loading, then destroy and null the field.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup)parent).removeView(webView);
                }
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.stopLoading();
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears cookies for the whole app, not just this view. From API 22 the removals run
     * asynchronously with no callback, and flush writes the result. Older versions go through
     * CookieSyncManager.
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            LogUtil.logDebug("Using clearCookies code for API >=22");
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
            CookieManager.getInstance().flush();
        } else {
            LogUtil.logDebug("Using clearCookies code for API <22");
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    /**
     * Progress updates above 10 call onLoadProgress with no value, and each received page title
     * goes to onTitleReceived.
     */
    public interface WebViewCallback {
        void onLoadProgress();
        void onTitleReceived(String title);
    }

}
