package brarolin.dz.business.common.ui.activity;

import android.content.Context;

/** Web page for agreements and rules: a titled WebActivity. */
public class WebViewNewActivity extends WebActivity {

    public static void start(Context context, String url, String title) {
        context.startActivity(createIntent(context, WebViewNewActivity.class, url, title));
    }
}
