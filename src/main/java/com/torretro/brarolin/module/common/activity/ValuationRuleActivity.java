/*
 * Shows a pricing-rule web page in a window whose content extends under a transparent status bar.
 * onCreate builds the page address from the cached country configuration, appends city id, phone
 * and token as query parameters, sets up two tabs and passes the address to loadUrl. When the
 * configuration yields no address, loadUrl closes the activity instead of loading anything.
 * Otherwise it installs a WebViewClient that keeps links on the same scheme and host inside the
 * view and sends any other link to an ACTION_VIEW intent, and currentUrl follows the latest http
 * or file page. The lifecycle methods forward pause and resume to the web view and release it on
 * destroy.
 */
package com.torretro.brarolin.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.callback.ResultCallback;
import com.torretro.brarolin.module.common.widget.RuleTabView;

import brarolin.dz.base.ui.widget.DWebView;
import brarolin.dz.base.util.LogUtil;
import brarolin.dz.business.common.WebJsBridge;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.config.UserSession;

public class ValuationRuleActivity extends Activity {
    private RuleTabView tabView;
    private ImageView backButton;
    private DWebView webView;
    private String currentUrl;

    private static final String TAG = LogUtil.tagFor(ValuationRuleActivity.class);
    private ResultCallback<Integer> selectListener = new ResultCallback<Integer>() {
        @Override
        public void accept(Integer id) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Light status-bar icons exist only from API 23, so older devices skip these flags and
        // keep the default icon colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            //第一个flag:改变状态栏字体颜色,第二个flag:内容布局延伸至状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // On API 21 and later the window paints the status bar itself; the translucent flag is
        // cleared because it overrides setStatusBarColor. API 19 and 20 can only make the bar
        // translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuation_rule);
        backButton = (ImageView) findViewById(R.id.iv_back);
        webView = (DWebView) findViewById(R.id.wv_content);
        tabView = (RuleTabView) findViewById(R.id.rt_rule_tab);
        backButton.setOnClickListener(view -> onBackClick(view));

        String url = "";
        // Every link of the configuration chain is checked, so any missing piece leaves url empty
        // and loadUrl then finishes the activity.
        if (ConfigCache.getInstance() != null
                && ConfigCache.getInstance().getGetCountryCarDataBean() != null
                && ConfigCache.getInstance().getGetCountryCarDataBean().getData() != null
                && !TextUtils.isEmpty(ConfigCache.getInstance().getGetCountryCarDataBean().getData().getBillingPriceUrl())) {
            url = ConfigCache.getInstance().getGetCountryCarDataBean().getData().getBillingPriceUrl();

            Integer cityId = ConfigCache.getInstance().getUse_cityId();
            String phone = AccountManager.getInstance().getPhone();
            String token = UserSession.getInstance().getToken();
            url = url + "?cityId=" + cityId + "&phone=" + phone + "&token=" + token;
        }
        initTabs();
        loadUrl(url);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void initTabs() {
        RuleTabView.TabEntry tab1 = createTab(1, "实时");
        RuleTabView.TabEntry tab2 = createTab(2, "预约");
        tabView.addTab(tab1);
        tabView.addTab(tab2);
        tabView.setOnSelectListener(selectListener);
        tabView.setCurrentTab(1);
    }

    /**
     * Only tabId and title are set; any other TabEntry fields keep their defaults.
     */
    private RuleTabView.TabEntry createTab(int id, String title) {
        RuleTabView.TabEntry e = new RuleTabView.TabEntry();
        e.tabId = id;
        e.title = title;
        return e;
    }

    /**
     * 加载URL
     *
     * @param url
     */
    protected void loadUrl(String url) {
        // An empty url means the configuration gave no address, so the page closes rather than
        // showing a blank view.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        currentUrl = url;
        // Parsed once here; its scheme and host are what shouldOverrideUrlLoading compares every
        // clicked link against.
        final Uri ruleUri = Uri.parse(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.logDebug(TAG, "---onReceivedSslError--" + error.getPrimaryError());
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Pages with other schemes, such as data: or about: pages, leave currentUrl at its
                // previous value.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                    currentUrl = url;
                }
                showWebView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                    currentUrl = url;
                }
                if (currentUrl.equals("data:text/html,chromewebdata")) {
                    onWebReady();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                if (TextUtils.equals(target.getScheme(), ruleUri.getScheme())
                        && TextUtils.equals(target.getHost(), ruleUri.getHost())) {
                    LogUtil.logDebug(TAG, "shouldOverrideUrlLoading url:" + url);
                    currentUrl = url;
                    view.loadUrl(url);
                    return true;
                } else {
                    // Starting the intent throws when no installed app handles the link; the
                    // exception is only printed and the page stays as it is.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });

        // Load progress reveals the web view in the same way onPageStarted does.
        webView.setWebViewCallBack(new DWebView.WebViewCallback() {
            @Override
            public void onLoadProgress() {
                showWebView();
            }

            @Override
            public void onTitleReceived(String url) {

            }
        });
        // Page scripts can reach the bridge through the global name Android once JavaScript is
        // enabled a few lines below.
        webView.addJavascriptInterface(new WebJsBridge(this), "Android");
        webView.setClickable(true);
        webView.setFocusableInTouchMode(true);
        webView.setUseWideViewPort(true);
        webView.setSupportZoom(false);
        webView.setBuiltInZoomControls(false);
        webView.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache.
        webView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // currentUrl still equals url here; the client callbacks update it only once loading
        // starts.
        webView.loadUrl(currentUrl);
        // 参数中含有手机号和token，日志里只记录不带参数的地址
        int queryStart = url.indexOf('?');
        LogUtil.logDebug(TAG, "web url:" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
    }

    private void showWebView() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    private void onWebReady() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // When the activity is closing, about:blank replaces the page so its scripts and media
        // stop before onDestroy releases the view.
        if (isFinishing()) {
            webView.loadUrl("about:blank");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.release();
        super.onDestroy();
    }
}
