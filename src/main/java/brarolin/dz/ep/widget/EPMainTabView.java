/*
 * A top tab bar that builds one MainTabItemView per MainTabBean and keeps one tab selected at a
 * time. Tabs go either into a weight-split row that fills the width or into a horizontally
 * scrolling row, and the latest addTab call decides which container is visible. tabBeans maps each
 * EPService to its bean, while selectedService and lastTabBean record the selection. A tap or a
 * selectTab call deselects the previous bean, selects the new one and can notify the listener.
 * addTab relies on the containers found by initView during construction.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixdevan.utils.DeviceUtils;
import brarolin.dz.ep.R;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.inf.MainTabSelectListener;

import java.util.HashMap;

/**
 * 顶部导航栏
 */
public class EPMainTabView extends FrameLayout {
    /**
     * Created on the first addTab and keyed by service, so a later bean with the same service
     * replaces the earlier map entry.
     */
    private HashMap<EPService, MainTabBean> tabBeans;
    private LinearLayout equallyDivideContainer;//用于平均划分的linearLayout
    private HorizontalScrollView hScrollView;//用于滑动
    private LinearLayout scrollContentContainer;//用于滑动的linearLayout
    /**
     * The bean selected most recently; it is deselected when another tab is selected.
     */
    private MainTabBean lastTabBean;
    private MainTabSelectListener mainTabSelectCallback;
    private EPService selectedService;

    public EPMainTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPMainTabView(@NonNull Context context) {
        this(context, null);
    }


    public EPMainTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Inflates the tab layout into this view; the three lookups depend on ids in that layout.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_main_tab, this, true);
        equallyDivideContainer = findViewById(R.id.ll_content_equally_divide);
        hScrollView = findViewById(R.id.h_scrollview);
        scrollContentContainer = findViewById(R.id.ll_content_scroll);
    }

    public void addTab(MainTabBean mainTabBean, boolean equalSplit) {
        if (mainTabBean == null) {
            return;
        }

        if (tabBeans == null) {
            tabBeans = new HashMap<>();
        }

        MainTabItemView tabItemView = new MainTabItemView(getContext());
        tabItemView.setTextInfo(mainTabBean.service.title);
        mainTabBean.tabItemView = tabItemView;

        if (equalSplit) {
            equallyDivideContainer.setVisibility(VISIBLE);
            hScrollView.setVisibility(GONE);

            //按权重平均分配宽度
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1f;
            equallyDivideContainer.addView(mainTabBean.tabItemView, lp);
        } else {
            equallyDivideContainer.setVisibility(GONE);
            hScrollView.setVisibility(VISIBLE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Each tab in the scrolling row gets a 20 dp gap after it, converted to pixels.
            lp.rightMargin = DeviceUtils.dpToPx(20f);
            scrollContentContainer.addView(mainTabBean.tabItemView, lp);
        }

        tabBeans.put(mainTabBean.service, mainTabBean);
        mainTabBean.tabItemView.setOnClickListener(view -> onTabClick(mainTabBean, view));
        // New tabs start deselected; only selectTab marks a tab as selected.
        mainTabBean.deselect();
    }

    public void clearTabs() {
        if (equallyDivideContainer != null) {
            equallyDivideContainer.removeAllViews();
            scrollContentContainer.removeAllViews();
            if (tabBeans != null) {
                tabBeans.clear();
            }
            // Resetting selectedService lets the same service be selected again after tabs are
            // re-added.
            selectedService = null;
        }
    }

    public void selectTab(EPService type, boolean callback) {
        if (tabBeans == null) {
            return;
        }

        // Selecting the current service again does nothing, so the listener is not called twice
        // for it.
        if (this.selectedService == type) {
            return;
        }
        MainTabBean bean = tabBeans.get(type);
        this.selectedService = type;
        if (lastTabBean != null) {
            lastTabBean.deselect();
        }
        lastTabBean = bean;
        // The type is expected to have been added through addTab, since the looked-up bean is used
        // directly.
        bean.select();

        // Passing callback=false changes the selection without notifying the listener, e.g. when
        // restoring state.
        if (mainTabSelectCallback != null && callback) {
            mainTabSelectCallback.mainTabSelected(bean);
        }
    }

    private void onTabClick(MainTabBean bean, View view) {
        selectTab(bean.service, true);
    }

    public void setMainTabSelectCallback(MainTabSelectListener mainTabSelectCallback) {
        this.mainTabSelectCallback = mainTabSelectCallback;
    }

    public MainTabBean getLastMainTabViewBean() {
        return lastTabBean;
    }

    /**
     * Returns null rather than an empty map when there are no tabs; otherwise it returns the live
     * map itself.
     */
    public HashMap<EPService, MainTabBean> getMainTabViewBeanMap() {
        if (tabBeans == null || tabBeans.size() <= 0) {
            return null;
        }

        return tabBeans;
    }

    /**
     * Holds data for one tab. addTab fills tabItemView, and until then select and deselect do
     * nothing.
     */
    public static final class MainTabBean {
        public EPService service;
        public int badgeCount;
        public int order;
        public MainTabItemView tabItemView;

        public void select() {
            if (tabItemView != null) {
                tabItemView.setSelect(true);
            }
        }

        public void deselect() {
            if (tabItemView != null) {
                tabItemView.setSelect(false);
            }
        }
    }
}
