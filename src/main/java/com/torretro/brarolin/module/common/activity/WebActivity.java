/*
 * Hosts a DWebView that loads a URL passed in the launch Intent and shows its title in the
 * toolbar. onCreate reads the title, URL and an optional share flag, and loadPage wires the view's
 * progress callbacks to the progress bar. Both the toolbar back arrow and the back key step back
 * through the page history before closing. Subclasses can call showShareButton with a result bean
 * to put a share button in the toolbar.
 */
package com.torretro.brarolin.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galvalor.core.component.analytics.Analytics;
import com.galvalor.core.component.log.LogUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.model.vo.result.SelectOneResultBean;
import com.torretro.brarolin.widget.bottomview.BottomViewFactory;
import com.torretro.brarolin.widget.bottomview.ShareBottomView;
import com.torretro.brarolin.widget.webview.DWebView;

/**
 * 使用WebView加载网页
 */
public class WebActivity extends BaseToolbarActivity {

    private DWebView webView;
    private ProgressBar progressBar;
    /**
     * Holds the share panel currently shown so that a later tap can dismiss it before creating a
     * new one.
     */
    protected ShareBottomView bottomView;

    /**
     * start never sets EXTRA_ISSHARE, so pages opened through it have no share button.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (DWebView) findViewById(R.id.wv_content);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        setupToolbar("");

        Intent intent = getIntent();
        // Without an Intent the activity stays open with an empty title and no page loaded.
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra("EXTRA_TITLE");
        if (title == null) {
            title = "";
        }
        setTitle(title);

        //webView加载页面:若需要右侧Button展示,请传extra和数据
        showShareButton(getIntent().getBooleanExtra("EXTRA_ISSHARE", false), null);
        String url = intent.getStringExtra("EXTRA_URL");
        if (url == null) {
            url = "";
        }
        loadPage(url);

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is unwound one page per tap; only on the first page is the content
                // blanked and the activity finished.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    webView.loadData("", "text/html; charset=UTF-8", null);
                    finish();
                }
            }
        });
    }

    /**
     * 修改Title的右侧View,传数据|不传数据
     */
    protected void showShareButton(boolean isShare, final SelectOneResultBean resultBean) {
        View rView;
        Button button;
        // Nothing happens unless sharing is requested and the toolbar's right view exists and is a
        // Button; any other right view is left as it is.
        if (isShare) {
            //获取右侧view
            rView = getRightView();
            if (rView != null) {
                //右侧为button,并进行文字设置,添加点击事件
                if (rView instanceof Button) {
                    rView.setVisibility(View.VISIBLE);
                    button = (Button) rView;
                    button.setText("分享");
                    rView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != bottomView) {
                                bottomView.dismiss();
                            }
                            Analytics.onEvent(AnalyticsConstants.WEB_EVENT_PREFIX + "分享");
                            // A fresh share view is built on each tap; resultBean is attached only
                            // when given, and onCreate always passes null.
                            bottomView = (ShareBottomView) BottomViewFactory.create(WebActivity.this, BottomViewFactory.Type.Share);
                            bottomView.show(true);
                            if (null != resultBean) {
                                bottomView.setResultBean(resultBean);
                            }

                        }
                    });
                }
            }
        }
    }

    protected void loadPage(String url) {
        // The bar's maximum is 1,000,000 and updateProgress multiplies each progress value by
        // 10,000, so 100 fills it exactly and 45 sets 450,000.
        progressBar.setMax(1000000);
        webView.setOnJWebViewProgressLinstener(new DWebView.OnJWebViewProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                updateProgress(progress);
            }

            @Override
            public void onFinished() {
                // The finished callback hides the bar through onCountDownFinished, which
                // subclasses may override.
                onCountDownFinished();
            }
        });
        webView.loadUrl(url);
        LogUtil.d("web url:" + url);
    }

    /**
     * 刷新进度
     */
    protected void updateProgress(int newProgress) {
        progressBar.setProgress(newProgress * 10000);
        // Hiding is posted with runOnUiThread so it runs on the UI thread whichever thread reports
        // the progress.
        if (newProgress == 100) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    protected void onCountDownFinished() {
        progressBar.setVisibility(View.GONE);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The web view is paused and resumed together with the activity.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the toolbar arrow and is always consumed; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.loadData("", "text/html; charset=UTF-8", null);
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
