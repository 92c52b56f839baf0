/*
 * Horizontal tab bar. addTab wraps each TabEntry in a RuleTabItem with equal weight inside
 * ll_content and registers the entry by tabId. A click on an item calls setCurrentTab, which
 * deselects the previous entry, selects the new one, records its id and reports the id to the
 * optional listener. New tabs start deselected, so nothing is selected until setCurrentTab is
 * first called.
 */
package com.torretro.brarolin.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.callback.ResultCallback;

import java.util.HashMap;

/**
 * 可切换选中项的Tab栏
 */
public class RuleTabView extends LinearLayout {
    /**
     * Keyed by tabId; adding a second entry with the same id replaces the map entry, while the
     * earlier item stays in the layout.
     */
    private HashMap<Integer, TabEntry> tabs = new HashMap<>();
    private LinearLayout contentLayout;
    private int currentTab;
    private ResultCallback<Integer> selectListener;
    private TabEntry selectedTab;

    public RuleTabView(Context context) {
        this(context, null);
    }

    public RuleTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RuleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_rule_tab, this, true);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
    }

    /**
     * @param entry Tab条目
     */
    public void addTab(final TabEntry entry) {
        if (entry == null) {
            return;
        }
        RuleTabItem item = new RuleTabItem(getContext());
        item.setTitle(entry.title);
        // Width 0 with weight 1 gives every tab an equal share of the row.
        LinearLayout.LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        item.setLayoutParams(lp);
        entry.tabItem = item;
        contentLayout.addView(entry.tabItem);
        tabs.put(entry.tabId, entry);
        // 事件
        entry.tabItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // set current tab
                setCurrentTab(entry.tabId);
            }
        });
        // Every added tab starts deselected: bold off and line hidden.
        entry.deselect();
    }

    public void setCurrentTab(Integer tabId) {
        if (tabs == null) {
            return;
        }
        TabEntry tab = tabs.get(tabId);
        // The id is recorded before the visual switch, so getCurrent reflects it even if the
        // listener queries it.
        currentTab = tabId;
        if (selectedTab != null) {
            selectedTab.deselect();
        }
        selectedTab = tab;
        selectedTab.select();
        if (selectListener != null) {
            // The listener fires on every call, including a click on the tab that is already
            // selected and calls made from code.
            selectListener.accept(tabId);
        }
    }

    /**
     * Returns 0 until setCurrentTab is first called.
     */
    public int getCurrent() {
        return currentTab;
    }

    public void setOnSelectListener(ResultCallback<Integer> selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The caller fills tabId and title, and addTab sets tabItem; until then select and deselect do
     * nothing.
     */
    public static final class TabEntry {
        public int tabId;
        public String title;
        public RuleTabItem tabItem;

        public void select() {
            if (tabItem != null) {
                tabItem.setSelected(true);
            }
        }

        public void deselect() {
            if (tabItem != null) {
                tabItem.setSelected(false);
            }
        }
    }
}
