/*
 * Home-screen tab bar that places label tabs either in a horizontally scrolling row or in an
 * equal-width row, each tab optionally carrying a corner mark. addItem creates a HomeTabItemView
 * for each entry, adds it to one of the two rows, records the entry by index and routes its clicks
 * to selectTab. selectTab moves the selected style from the previous entry to the new one and can
 * report the index to the listener. Only the tab labels change on selection; entries here have no
 * content view of their own.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixdevan.utils.DeviceUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.callback.ResultCallback;

import java.util.HashMap;

/**
 * Tab控件
 * 每个Tab包含 :
 * 文字，是否显示角标，文字显示的View，
 * Tab添加到可横向滚动的LinearLayout布局或等分的LinearLayout布局中，
 * selectListener 选中item之后的回调函数，
 * 选中item只能通过调用 {@link #selectTab(Integer, boolean)} 或者 {@link #onItemClick(HomeTabEntry, View)}选择对应的Tab
 */
public class HomeTabView extends FrameLayout {
    private LinearLayout contentLayout;
    private HorizontalScrollView scrollView;

    /**
     * 等分布局
     */
    private LinearLayout equalLayout;
    private ResultCallback<Integer> selectListener;
    /**
     * Entries keyed by their index, created on the first addItem and shared by both layout modes.
     */
    private HashMap<Integer, HomeTabEntry> itemMap;
    private HomeTabEntry selectedItem;
    /**
     * Stays -1 until a tab is selected.
     */
    private int currentIndex = -1;

    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_new_tab, this, true);
        contentLayout = findViewById(R.id.ll_content_wrap);
        scrollView = findViewById(R.id.h_scrollview);
        equalLayout = findViewById(R.id.ll_content_equally_divide);
    }

    /**
     * Without the flag, tabs go into the scrolling row.
     */
    public void addItem(HomeTabEntry entry) {
        addItem(entry, false);
    }

    /**
     * 添加Tab
     *
     * @param divide 是否等分布局
     */
    public void addItem(HomeTabEntry entry, boolean divide) {
        if (entry == null) {
            return;
        }
        if (itemMap == null) {
            itemMap = new HashMap<>();
        }
        HomeTabItemView itemView = new HomeTabItemView(getContext());
        itemView.setTextInfo(entry.title);
        itemView.setCornerMark(entry.cornerMark);
        entry.tabView = itemView;
        // The latest call decides which row is visible; tabs added earlier in the other mode
        // remain in the row that is now hidden.
        if (divide) {
            //等分布局
            equalLayout.setVisibility(VISIBLE);
            scrollView.setVisibility(GONE);
            // Width 0 with weight 1 gives every tab in the equal row the same share of the width;
            // with four tabs, each gets a quarter.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            equalLayout.addView(entry.tabView, layoutParams);
        } else {
            equalLayout.setVisibility(GONE);
            scrollView.setVisibility(VISIBLE);

            // In the scrolling row tabs keep their natural width, and the right margin sets the
            // gap before the next tab.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            //显示角标时右边距较小
            if(entry.cornerMark){
                llp.rightMargin = DeviceUtils.dpToPx(5.0F);
            }else {
                llp.rightMargin = DeviceUtils.dpToPx(33.0F);
            }
            contentLayout.addView(entry.tabView, llp);
        }
        itemMap.put(entry.index, entry);
        entry.tabView.setOnClickListener(view -> onItemClick(entry, view));
        // Tabs start unselected; a tab becomes selected only through selectTab.
        entry.deselect();
    }

    private void onItemClick(HomeTabEntry entry, View view) {
        selectTab(entry.index, true);
    }

    public int getCurrent() {
        return currentIndex;
    }

    public void selectTab(Integer integer, boolean callback) {
        if (itemMap == null) {
            return;
        }
        // Selecting the already current index returns early, so the listener is not called again
        // for it.
        if (currentIndex == integer) {
            return;
        }
        HomeTabEntry entry = itemMap.get(integer);
        // The new index is stored before the styles are swapped, and getCurrent returns it from
        // this point on.
        currentIndex = integer;
        if (selectedItem != null) {
            selectedItem.deselect();
        }
        selectedItem = entry;
        selectedItem.select();
        // Passing callback=false updates the selected style without notifying the listener; clicks
        // always pass true.
        if (selectListener != null && callback) {
            selectListener.accept(integer);
        }
    }

    public void setOnSelectListener(ResultCallback<Integer> listener) {
        selectListener = listener;
    }

    /**
     * Holder for one tab. index is the map key, and tabView is assigned by addItem, so select and
     * deselect do nothing before the entry has been added.
     */
    public static final class HomeTabEntry {
        public int index;
        public HomeTabItemView tabView;
        public String title;
        public boolean cornerMark;//是否显示角标


        public void select() {
            if (tabView != null) {
                tabView.setSelect(true);
            }
        }

        public void deselect() {
            if (tabView != null) {
                tabView.setSelect(false);
            }
        }
    }
}
