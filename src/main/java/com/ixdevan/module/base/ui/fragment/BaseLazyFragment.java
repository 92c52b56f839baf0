/*
 * Fragment base that inflates a subclass layout, passes it to initViews, and calls lazyLoad once
 * the fragment is both visible to the user and has a view. Either onCreateView or
 * setUserVisibleHint can meet that condition, and whichever comes second triggers the load. For
 * example, in a pager setUserVisibleHint(true) may arrive before the view exists: shouldLazyLoad
 * is false then, and onCreateView makes the call later.
 */
package com.ixdevan.module.base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLazyFragment extends Fragment {

    protected View rootView; // 缓存Fragment view
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            rootView = null;
        }
        int layoutId = getLayoutId();
        // A zero or negative layout id throws before anything is inflated.
        if (layoutId <= 0) {
            throw new RuntimeException("必须设置layout");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutId, container, false);
        initViews(rootView, savedInstanceState);

        // Checked after initViews, so lazyLoad always finds the views set up.
        if (shouldLazyLoad()) {
            lazyLoad(true);
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every visible hint while a view exists, so lazyLoad can be called more than
        // once, always with firstLoad true.
        if (shouldLazyLoad()) {
            lazyLoad(true);
        }
    }

    protected boolean shouldLazyLoad() {
        return getUserVisibleHint() && rootView != null;
    }

    /**
     * 懒加载
     */
    public abstract void lazyLoad(boolean firstLoad);

    /**
     * view初始化
     */
    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    /**
     * 获取layout
     * @return layoutId
     */
    protected abstract int getLayoutId();

    /**
     * 获取含有layout的整体的view
     */
    public final View getParentView() {
        return rootView;
    }

    public final View findView(int layoutId) {
        if (rootView == null) {
            // Throws if called before onCreateView has inflated the layout.
            throw new RuntimeException("must init ViewLayout");
        }
        return rootView.findViewById(layoutId);
    }
}
