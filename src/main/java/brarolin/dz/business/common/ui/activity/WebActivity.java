package brarolin.dz.business.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import brarolin.dz.base.ui.widget.DWebView;
import brarolin.dz.business.common.WebJsBridge;
import brarolin.dz.business.common.model.ShareData;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.ui.widget.ShareDialog;

/** Web page screen: loads a URL with the JS bridge; a share JSON adds a share action to the title bar. */
public class WebActivity extends BaseEventActivity {
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_SHARE_JSON = "EXTRA_SHARE_JSON";
    public static final String EXTRA_IS_SHARE = "EXTRA_IS_SHARE";

    protected DWebView webView;
    private String shareJson;

    public static void start(Context context, String url, boolean isShare) {
        context.startActivity(createIntent(context, WebActivity.class, url, null).putExtra(EXTRA_IS_SHARE, isShare));
    }

    public static void startWithTitle(Context context, String url, String title) {
        context.startActivity(createIntent(context, WebActivity.class, url, title));
    }

    public static void startForResult(Activity activity, String url, String title, int requestCode) {
        activity.startActivityForResult(createIntent(activity, WebActivity.class, url, title), requestCode);
    }

    protected static Intent createIntent(Context context, Class<?> page, String url, String title) {
        Intent intent = new Intent(context, page).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new DWebView(this);
        setContentView(webView);
        webView.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebJsBridge(this), "Android");
        parseIntent();
    }

    protected void parseIntent() {
        Intent intent = getIntent();
        loadUrl(intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SHARE_JSON));
    }

    public void loadUrl(String url, String title, String shareJson) {
        this.shareJson = shareJson;
        if (!TextUtils.isEmpty(title)) {
            setHeaderLeftTitle(title);
        }
        if (!TextUtils.isEmpty(shareJson)) {
            setHeaderRightText("分享");
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onHeaderRightAction() {
        if (TextUtils.isEmpty(shareJson)) {
            return;
        }
        JSONObject share = JSONObject.parseObject(shareJson);
        new ShareDialog.Builder(this)
                .setData(new ShareData(share.getString("share_title"), share.getString("share_text"),
                        share.getString("share_icon"), share.getString("share_url")))
                .setShowCopy(share.getBooleanValue("isEnableShareCopy"))
                .build().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onBackPressed() {
        if (webView.getWebView() != null && webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        webView.release();
        super.onDestroy();
    }
}
