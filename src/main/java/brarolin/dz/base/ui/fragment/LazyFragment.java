package brarolin.dz.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Lazy Fragment
 *
 */
public abstract class LazyFragment extends ContainerFragment {
	protected boolean loaded = false;

	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (contentView != null) {
			contentView = null;
		}
		// A layout id of zero or less throws instead of returning a null view.
		int layoutId = getLayoutId();
		if (layoutId > 0) {
			contentView = inflater.inflate(layoutId, null);
			initContent(contentView, savedInstanceState);
			if (shouldLoad()) {
				lazyLoad(false);
			}
			return contentView;
		}
		throw new RuntimeException("必须设置layout");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can run before the view is inflated; then loading waits until the content view is created.
		boolean shouldLoad = shouldLoad();
		if (shouldLoad) {
			lazyLoad(false);
		}
	}

	protected boolean shouldLoad() {
		// Loads only while visible, after inflation, and until a subclass sets loaded.
		return this.getUserVisibleHint() && contentView != null && !loaded;
	}

	/**
	 * Returns the inflated content view, or null before it is created.
	 */
	public View getParentView() {
		return contentView;
	}

	public final View findViewInContent(int id) {
		if (contentView == null) {
			throw new RuntimeException("must init Viewlayout");
		}
		return contentView.findViewById(id);
	}

	/**
	 * 初始化视图
	 */
	protected void initContent(View outView, Bundle savedInstanceState) {
	}

	private View contentView;

	protected abstract void lazyLoad(boolean refresh);

	protected abstract int getLayoutId();

}
