/*
 * Base activity that puts a title bar above subclass content and handles the back button,
 * right-side text, right-side container and optional EventBus registration. onCreate sets a shell
 * layout and looks up rootLayout and titleBar, so subclasses must call super.onCreate before
 * setContentView or any title-bar setter. Subclass layouts become children of rootLayout instead
 * of replacing the window content. EventBus registration follows onStart and onStop, and only when
 * setEnableEvent(true) was called first.
 */
package brarolin.core.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import brarolin.core.R;
import brarolin.core.ui.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 带标题栏
 */

public class BaseTitleBarActivity extends AppCompatActivity {
    protected TitleBar titleBar;
    private LinearLayout rootLayout;

    /**
     * Both onStart and onStop read this flag to decide whether to register and unregister, so it
     * should not change between those two calls.
     */
    private boolean enableEvent = false; //默认不开启EventBus事件

    /**
     * 新加的activity入口注明
     */
    public static void startTargetActivity(Context context, Class targetActivity) {
        Intent intent = new Intent();
        intent.setClass(context, targetActivity);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initTitleBar();

    }

    private void initContentView() {
        // Calls the superclass version directly, because this class's own setContentView overrides
        // add into rootLayout, which is not set yet at this point.
        super.setContentView(R.layout.activity_title_bar_base);
        rootLayout = findViewById(R.id.root);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.getBackImgView().setVisibility(View.VISIBLE);
        // A tap on the title bar's back button finishes the activity unless a subclass's
        // shouldInterceptBack returns true.
        titleBar.setBackListener(v -> {
            if (!shouldInterceptBack()) {
                finish();
            }
        });

    }

    /**
     * 设置标题栏可见状态
     */
    protected void setEnableTitleBar(boolean enableTitleBar) {
        titleBar.setVisibility(enableTitleBar ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置返回按钮可见状态
     */
    protected void setEnableBackBtn(boolean enableBack) {
        titleBar.getBackImgView().setVisibility(enableBack ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右边按钮是否显示
     */
    protected void setEnableRightText(boolean enableRightText) {
        titleBar.getRightTextButton().setVisibility(enableRightText ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with a null parent, so its root layout params are dropped. The
        // View overload below then gives it MATCH_PARENT in both directions.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        // Each call appends another child instead of replacing.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(view);
    }

    /**
     * 设置header标题栏文字
     */
    protected void setHeaderLeftTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setLeftTitle(title);
        }
    }

    /**
     * 设置header右边文字标题
     */
    protected void setHeaderRightText(String str) {
        // Null or empty text leaves the current text and click listener as they are. The
        // right-button callback is only connected after some text has been set.
        if (!TextUtils.isEmpty(str)) {
            titleBar.setRightTextButtonText(str);
            titleBar.setTextButtonListener(v -> onRightTextClick());
        }
    }

    /**
     * 设置右边文字标题点击接口，让子类重写做跳转
     */
    protected void onRightTextClick() {

    }

    /**
     * 设置左边返回按钮图片
     */
    protected void setHeaderLeftIcon(int resId) {
        titleBar.setBackImg(resId);
    }


    /**
     * 返回键事件，捕获后不退出activity
     * 需要重载
     */
    protected boolean shouldInterceptBack() {
        return false;
    }

    public void addRightContainerChildView(View view) {
        titleBar.replaceRightContainerChild(view);
    }

    /**
     * 设置是否启用eventBus，默认不启用
     * 需要启动事件，就调用该方法启用
     *
     * @param enableEvent true 代表启动
     *                    false 不启动
     */
    protected void setEnableEvent(boolean enableEvent) {
        this.enableEvent = enableEvent;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (enableEvent) {
            //绑定总线
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (enableEvent) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleBar.release();
    }

}
