/*
 * Shows a horizontal row of car-type tabs. Each tab pairs a label view with an optional content
 * container that is visible only while the tab is selected. addItem builds a CarTypeTabItemView
 * for each entry, appends it to the inflated row and registers the entry by its index. Clicks and
 * direct calls both go through selectTab, which deselects the previous entry, selects the new one
 * and can notify the listener. initView runs in the constructor so the row exists before any
 * addItem call.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixdevan.utils.DeviceUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.callback.ResultCallback;

import java.util.HashMap;

/**
 * Tab控件
 * 每个Tab包含 :
 * 文字，文字显示的View，点击 选中 之后显示的内容布局容器，
 * Tab添加到LinearLayout布局中，
 * selectListener 选中item之后的回调函数，
 * 选中item只能通过调用 {@link #selectTab(Integer, boolean)} 或者 {@link #onItemClick(CarTypeTabEntry, View)}选择对应的Tab
 */
public class CarTypeTabView extends FrameLayout {
    private LinearLayout contentLayout;
    private ResultCallback<Integer> selectListener;
    /**
     * Created on the first addItem and keyed by each entry's index field; a second entry with the
     * same index replaces the first in the map, while the first entry's view stays in the row.
     */
    private HashMap<Integer, CarTypeTabEntry> itemMap;
    private CarTypeTabEntry selectedItem;
    /**
     * -1 means nothing is selected; selectTab compares against this value to ignore a repeated
     * selection of the same index.
     */
    private int currentIndex = -1;

    public CarTypeTabView(Context context) {
        this(context, null);
    }

    public CarTypeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarTypeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hometab, this, true);
        contentLayout = findViewById(R.id.ll_content);
    }

    public void addItem(CarTypeTabEntry entry) {
        if (entry == null) {
            return;
        }
        if (itemMap == null) {
            itemMap = new HashMap<>();
        }
        CarTypeTabItemView itemView = new CarTypeTabItemView(getContext());
        itemView.setTextInfo(entry.title);
        entry.tabView = itemView;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;
        // Only the second and later tabs get a 10dp left margin, so the spacing falls between tabs
        // and not before the first one.
        if (contentLayout.getChildCount() >= 1) {
            llp.leftMargin = DeviceUtils.dpToPx(10.0F);
        }
        contentLayout.addView(entry.tabView, llp);
        itemMap.put(entry.index, entry);
        entry.tabView.setOnClickListener(view -> onItemClick(entry, view));
        // New tabs start deselected, which also hides their container, so a tab's content shows
        // only after it is selected.
        entry.deselect();
    }

    private void onItemClick(CarTypeTabEntry entry, View view) {
        selectTab(entry.index, true);
    }

    /**
     * Clears only the tab row and the index map, not this frame's own children, so the inflated
     * layout stays in place and tabs can be added again; resetting currentIndex to -1 lets any
     * index be selected afresh.
     */
    @Override
    public void removeAllViews() {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            if (itemMap != null) {
                itemMap.clear();
            }
            currentIndex = -1;
        }
    }

    public int getCurrent() {
        return currentIndex;
    }

    public void selectTab(Integer integer, boolean callback) {
        if (itemMap == null) {
            return;
        }
        // Selecting the current index again is a no-op, so neither select/deselect nor the
        // listener fire twice.
        if (currentIndex == integer) {
            return;
        }
        CarTypeTabEntry entry = itemMap.get(integer);
        // An index that was never added is ignored and the current selection stays as it was.
        if (entry == null) {
            return;
        }
        currentIndex = integer;
        // The old entry is deselected first, so its content is hidden before the new entry's
        // content becomes visible.
        if (selectedItem != null) {
            selectedItem.deselect();
        }
        selectedItem = entry;
        selectedItem.select();
        // Passing callback=false changes the selection without notifying the listener; clicks
        // always pass true.
        if (selectListener != null && callback) {
            selectListener.accept(integer);
        }
    }

    public void setOnSelectListener(ResultCallback<Integer> listener) {
        selectListener = listener;
    }

    /**
     * Holder for one tab: index is the map key, tabView is filled in by addItem, and container is
     * optional content that select and deselect show or hide.
     */
    public static final class CarTypeTabEntry {
        public int index;
        public CarTypeTabItemView tabView;
        public View container;
        public String title;

        public void select() {
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            if (tabView != null) {
                tabView.setSelect(true);
            }
        }

        public void deselect() {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (tabView != null) {
                tabView.setSelect(false);
            }
        }
    }
}
