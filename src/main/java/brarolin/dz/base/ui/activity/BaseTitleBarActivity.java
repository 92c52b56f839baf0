/*
 * Activity base that wraps every subclass layout in a shared shell holding a title bar container
 * and a root LinearLayout. onCreate sets status bar flags, installs the shell, then wires the
 * default title bar so that its back button finishes the page unless isBackHandled returns true.
 * The titleBar field is the single target of all header setters and can be swapped for a custom
 * TitleBar. Subclass setContentView calls append into rootView instead of replacing the shell, and
 * right-side text or image clicks both end in the overridable onHeaderRightAction.
 */
package brarolin.dz.base.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.TitleBar;
import brarolin.dz.base.ui.widget.titlebar.DefaultTitleBar;

public class BaseTitleBarActivity extends BaseActivity {

	private TitleBar titleBar;
	protected FrameLayout titleBarContainer;
	protected LinearLayout rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the window flags are in place before any content view
		// exists.
		initStatusBar();
		super.onCreate(savedInstanceState);
		// Must run before onCommonUsedSaved, whose findViewById needs the shell layout in place.
		onRetry();

		onCommonUsedSaved();
	}

	/* 沉浸式状态栏 */
	protected void initStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//Android6.0以上：内容延伸到状态栏，状态栏深色图标
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//Android5.0-6.0：内容延伸到状态栏，状态栏为黑色
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			// setStatusBarColor only takes effect with this flag set and with the translucent flag
			// cleared above.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//Android4.4：开启硬件加速
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}


	private void onRetry() {
		// Calls the framework setContentView directly, because this class's override would add
		// into rootView, which is still null here.
		super.setContentView(R.layout.activity_title_bar_base);
		rootView = (LinearLayout) findViewById(R.id.root);
		titleBarContainer = (FrameLayout) findViewById(R.id.flTitleBarContainer);
	}

	public FrameLayout getTitleBarContainer() {
		return titleBarContainer;
	}

	/**
	 * 设置rootView背景色。
	 */
	public void setRootViewBackground(int resId) {
		// The int is applied directly as an ARGB color value; it is not resolved as a resource.
		rootView.setBackgroundColor(resId);
	}

	/**
	 * 设置rootView背景。
	 */
	public void setRootViewBackground(Drawable drawable) {
		rootView.setBackground(drawable);
	}

	public void setCustomerTitleBar(View view) {
		if (view == null) {
			throw new NullPointerException("自定义titleBar不能为空");
		} else if (!(view instanceof TitleBar)) {
			throw new IllegalArgumentException("传入的view 不是DZTitleBar");
		}
		// From here on, every header setter and onDestroy act on this custom bar instead of the
		// default one.
		titleBar = (TitleBar) view;
		titleBar.setBackListener(v -> onCustomBack(v));

		// Clears whatever the container held, so only the custom bar is shown there.
		titleBarContainer.removeAllViews();
		titleBarContainer.addView(view);
	}

	private void onCustomBack(View v) {
		if (!isBackHandled()) {
			finish();
		}
	}

	private void onCommonUsedSaved() {
		titleBar = (DefaultTitleBar) findViewById(R.id.title_bar);
		titleBar.setBackVisibility(true);
		titleBar.setBackListener(v -> onDefaultBack(v));
	}

	private void onDefaultBack(View view) {
		if (!isBackHandled()) {
			finish();
		}
	}

	protected void setCenterTitleColor(int color) {
		titleBar.setCenterTitleColor(color);
	}

	protected void setLeftTitleColor(int color) {
		titleBar.setLeftTitleColor(color);
	}

	protected void setTitleBarBackground(int res) {
		titleBar.setTitleBarBackgroundColor(res);
	}


	protected void setEnableTitleBar(boolean visible) {
		titleBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
		titleBar.setTitleBarVisibility(visible);
	}

	protected void setEnableBackBtn(boolean visible) {
		titleBar.setBackVisibility(visible);
	}

	protected void setEnableRight(boolean visible) {
		titleBar.setRightVisibility(visible);
	}

	protected void setEnableRightText(boolean visible) {
		titleBar.setRightHeadVisibility(visible);
	}

	protected void setEnableRightView(boolean visible) {
		titleBar.setRightViewVisibility(visible);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the XML root's layout params, so the View overload
		// below supplies MATCH_PARENT ones.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Appended after rootView's existing children; repeated calls stack more views rather than
		// replacing the earlier one.
		rootView.addView(view);
	}

	protected void setHeaderLeftTitle(String leftTitle) {
		if (!TextUtils.isEmpty(leftTitle)) {
			titleBar.setLeftTitle(leftTitle);
		}
	}

	protected void setHeaderRightText(String rightText) {
		// Null or empty text leaves both the current right text and the right listener untouched.
		if (!TextUtils.isEmpty(rightText)) {
			titleBar.setRightTitle(rightText);
			titleBar.setRightListener(v -> onHeaderRightTextClick(v));
		}
	}

	private void onHeaderRightTextClick(View v) {
		onHeaderRightAction();
	}

	protected void setHeadRightImage(int id) {
		titleBar.setRightListener(v -> onHeaderRightIconClick(v));
		// The image is set as the background of the right title view, and clicks follow the same
		// route as the text variant.
		titleBar.getRightTitleView().setBackgroundResource(id);
	}

	private void onHeaderRightIconClick(View v) {
		onHeaderRightAction();
	}

	/**
	 * No-op hook that both right text and right image clicks lead to; override it to react.
	 */
	protected void onHeaderRightAction() {
	}

	protected View getHeaderRightTitleView() {
		return titleBar.getRightTitleView();
	}

	protected void setHeaderLeftIcon(int resId) {
		titleBar.setBackImage(resId);
	}

	protected void setHeadCenterTitle(String centerTitle) {
		titleBar.setCenterTitle(centerTitle);
	}

	public void addRightContainerChildView(View view){
		titleBar.setCustomerRightView(view);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on whichever bar is current, default or custom, after the framework teardown.
		titleBar.goBack();
	}

	//点击返回时调用，返回true则不关闭页面
	protected boolean isBackHandled() {
		return false;
	}
}
