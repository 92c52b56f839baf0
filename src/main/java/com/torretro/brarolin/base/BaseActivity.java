/*
 * Base for plain Activity screens. It logs onCreate to LogAnalysisManager and keeps the screen
 * registered in AppActivityManager from onCreate to onDestroy. It can also put a TitleBar above
 * the content. initTitleBar and initTabTitleBar share a single TitleBar created by obtainTitleBar.
 * Once that bar exists, the setContentView overrides wrap every content view in a vertical layout
 * with the bar on top, so the bar can be set up before or after the content.
 */
package com.torretro.brarolin.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.loganalysis.LogAnalysisManager;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.widget.titlebar.TitleBar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseActivity extends Activity {
    private static JoinPoint.StaticPart onCreateJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.torretro.brarolin.base.BaseActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 30);
    }

    static {
        initJoinPoints();
    }

    public ImageView imageView = null;
    /** The title bar's back arrow and right-hand text, once initTitleBar has run. */
    public View backButton;
    public TextView rightButton;
    private TitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static join point built at class load is wrapped with this instance and logged
        // before super.onCreate runs.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onCreate(savedInstanceState);
        // The screens' back buttons close them through AppActivityManager.popActivity.
        AppActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy, mirroring the registration after super.onCreate,
        // so the manager only holds screens between those two points.
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }



    protected void showToast(String toast) {
        // Uses the application context rather than the activity, so the toast holds no reference
        // to this screen.
        Toast.makeText(DApplication.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    /** Title bar with a back arrow, the title and, unless empty, a text on the right (rightButton). */
    protected void initTitleBar(String rightText, String title) {
        TitleBar bar = obtainTitleBar(title);
        // A null or empty rightText adds nothing on the right and leaves rightButton as it was.
        if (!TextUtils.isEmpty(rightText)) {
            rightButton = new TextView(this);
            rightButton.setText(rightText);
            rightButton.setGravity(android.view.Gravity.CENTER_VERTICAL);
            bar.replaceRightContainerChild(rightButton);
        }
    }

    /** Title bar with a back arrow, the title and, unless 0, an image on the right. */
    protected void initTitleBar(int rightImg, String title) {
        TitleBar bar = obtainTitleBar(title);
        // 0 means no image; any other value goes to setImageResource as a drawable resource id.
        if (rightImg != 0) {
            ImageView right = new ImageView(this);
            right.setImageResource(rightImg);
            bar.replaceRightContainerChild(right);
        }
    }

    /** The right-hand text and the two tabs of initTabTitleBar. */
    public TextView btnRight;
    public TextView btnTabLeft;
    public TextView btnTabRight;

    /** Title bar with a back arrow, two tabs in its middle and a text on the right (btnRight). */
    protected void initTabTitleBar(String rightText, String leftTab, String rightTab) {
        // The empty title leaves the middle free for the tabs. btnRight is a new view only when
        // rightText is non-empty; otherwise it takes whatever rightButton already held.
        initTitleBar(rightText, "");
        btnRight = rightButton;
        btnTabLeft = new TextView(this);
        btnTabLeft.setText(leftTab);
        btnTabRight = new TextView(this);
        btnTabRight.setText(rightTab);
        LinearLayout tabs = new LinearLayout(this);
        for (TextView tab : new TextView[]{btnTabLeft, btnTabRight}) {
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER_IN_PARENT centres the row of tabs inside the title container, and each tab fills
        // the bar's height.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.getTitleContainer().addView(tabs, params);
    }

    /** The bar stands above the content, whether the content is set before or after. */
    private TitleBar obtainTitleBar(String title) {
        if (titleBar == null) {
            titleBar = new TitleBar(this);
            // The back arrow finishes the activity; backButton is looked up once, here, when the
            // bar is first created.
            titleBar.setBackListener(v -> finish());
            backButton = titleBar.findViewById(R.id.iv_titlebar_back);
            ViewGroup content = findViewById(android.R.id.content);
            // If content was already set, it is removed and set again, so the override below now
            // wraps it under the new bar. With no content yet, the bar is applied by the next
            // setContentView.
            if (content != null && content.getChildCount() > 0) {
                View view = content.getChildAt(0);
                content.removeView(view);
                setContentView(view);
            }
        }
        titleBar.setLeftTitle(title);
        return titleBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's layout_ attributes. Passing the
        // view on through setContentView(View) makes the title bar wrapping apply to layout ids
        // too.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (titleBar == null) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar);
        // Height 0 with weight 1 gives the content all the height the bar leaves; for example, a
        // 48 px bar in a 1000 px root leaves 952 px.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

}
