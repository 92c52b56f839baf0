package brarolin.dz.base.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.presenter.ContextProvider;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.TitleBar;
import brarolin.dz.base.ui.widget.titlebar.DefaultTitleBar;

/**
 * Provides the same title bar shell as BaseTitleBarActivity, built on a generic BaseMVPActivity
 * whose presenter P is bound to view type V. It sets no status bar flags, installs the shell after
 * super.onCreate, and reports create, resume, pause and destroy to LogAutoHelper. Header setters
 * all act on the titleBar field, which starts as the default bar and can be replaced. Back clicks
 * finish the page unless isBackHandled returns true.
 */
public abstract class BaseTitleBarMVPActivity<V extends ContextProvider, P extends BasePresenter<V>>
		extends BaseMVPActivity<V, P> {

	private TitleBar titleBar;
	protected FrameLayout titleBarContainer;
	protected LinearLayout rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must precede initTitleBar, whose findViewById needs the shell layout.
		initViews();
		initTitleBar();
		//log自动化打点
		LogAutoHelper.onActivityCreate(this);
	}

	private void initViews() {
		// Uses the framework setContentView directly, because the override adds into rootView,
		// which is still null at this point.
		super.setContentView(R.layout.activity_title_bar_base);
		rootView = (LinearLayout) findViewById(R.id.root);
		titleBarContainer = (FrameLayout) findViewById(R.id.flTitleBarContainer);
	}

	private void initTitleBar() {
		titleBar = (DefaultTitleBar) findViewById(R.id.title_bar);
		titleBar.setBackVisibility(true);
		titleBar.setBackListener(v -> onCustomBack(v));
	}

	private void onCustomBack(View view) {
		if(!isBackHandled()){
			finish();
		}
	}

	public FrameLayout getTitleBarContainer() {
		return titleBarContainer;
	}

	/**
	 * 设置rootView背景色。
	 */
	public void setRootViewBackground(int resId) {
		// Applied directly as an ARGB color value; it is not resolved as a resource id.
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
		// Later header setters and onDestroy target this custom bar instead of the default one.
		titleBar = (TitleBar) view;
		titleBar.setBackListener(v -> onDefaultBack(v));

		titleBarContainer.removeAllViews();
		titleBarContainer.addView(view);
	}

	private void onDefaultBack(View view) {
		if(!isBackHandled()){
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
		// GONE collapses the container, so it takes up no space.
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
		// A null parent discards the XML root's layout params, so the View overload sets
		// MATCH_PARENT ones.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Appended to rootView; repeated calls add more views rather than replacing earlier ones.
		rootView.addView(view);
	}

	protected void setHeaderLeftTitle(String leftTitle) {
		if (!TextUtils.isEmpty(leftTitle)) {
			titleBar.setLeftTitle(leftTitle);
		}
	}

	protected void setHeaderRightText(String rightText) {
		if (!TextUtils.isEmpty(rightText)) {
			titleBar.setRightTitle(rightText);
			// Skipped for null or empty text, which leaves the previous text and listener in
			// place.
			titleBar.setRightListener(v -> onHeaderRightTextClick(v));
		}
	}

	private void onHeaderRightTextClick(View v) {
		onHeaderRightAction();
	}

	protected void setHeadRightImage(int id) {
		titleBar.setRightListener(v -> onHeaderRightIconClick(v));
		// The image becomes the right title view's background, and its click goes to
		// onHeaderRightAction like the text variant.
		titleBar.getRightTitleView().setBackgroundResource(id);
	}

	private void onHeaderRightIconClick(View v) {
		onHeaderRightAction();
	}

	/**
	 * No-op hook reached from both right text and right image clicks; override it to handle them.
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
	protected void onResume() {
		super.onResume();
		//log自动化打点
		LogAutoHelper.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//log自动化打点
		LogAutoHelper.onActivityPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// goBack runs on the current bar before the destroy is logged.
		titleBar.goBack();
		//log自动化打点
		LogAutoHelper.onActivityDestroy(this);
	}

	//点击返回时调用，返回true则不关闭页面
	protected boolean isBackHandled(){
		return false;
	}
}
