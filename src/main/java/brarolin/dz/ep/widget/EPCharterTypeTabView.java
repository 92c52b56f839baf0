/*
 * Shows the order-type tab strip for charter trips, inflating a container and adding one tab view
 * per TabItem. addItem builds each tab view and records the item in a map keyed by its type.
 * selectType then looks the item up to move the highlight and, if asked, notify the listener. A
 * click on a tab goes through the same selectType path with notification turned on.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdevan.utils.DeviceUtils;

import brarolin.dz.ep.R;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.inf.OrderTypeTabListener;

import java.util.HashMap;

/**
 * 此控件为包车标签
 */
public class EPCharterTypeTabView extends LinearLayout {

    private EPOrderType currentType;
    private TabItem currentItem;
    /**
     * Created on the first addItem; while it is null no tabs exist and selectType returns at once.
     */
    private HashMap<EPOrderType, TabItem> itemMap;
    private LinearLayout contentLayout;
    private OrderTypeTabListener selectListener;

    public EPCharterTypeTabView(Context context) {
        this(context, null);
    }

    public EPCharterTypeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPCharterTypeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_main_bottom_tab, this, true);
        contentLayout = findViewById(R.id.ll_content);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void addItem(final TabItem item) {
        if (item == null) {
            return;
        }
        if (itemMap == null) {
            itemMap = new HashMap<>();
        }
        EPOrderTypeTabItem orderTypeTabItemView = new EPOrderTypeTabItem(getContext());
        orderTypeTabItemView.setName(item.type.name);
        item.tabView = orderTypeTabItemView;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The first tab has no left margin and each later one is placed 32 dp after the previous
        // one.
        if (contentLayout.getChildCount() >= 1) {
            layoutParams.leftMargin = DeviceUtils.dpToPx(32.0F);
        }
        contentLayout.addView(item.tabView, layoutParams);
        itemMap.put(item.type, item);

        item.tabView.setOnClickListener(v -> onItemClick(item, v));
        // Every new tab starts unselected, even if its type is already current.
        item.deselect();

    }

    private void onItemClick(TabItem item, View v) {
        selectType(item.type, true);
    }

    public EPOrderType getCurrent() {
        return this.currentType;
    }

    /**
     * Selecting the current type again returns early with no listener call. The type must have
     * been added, since select is called on whatever the map returns. Passing false changes the
     * highlight without notifying the listener.
     */
    public void selectType(EPOrderType type, boolean invokeListener) {
        if (itemMap == null) {
            return;
        }
        if (this.currentType == type) {
            return;
        }
        TabItem tabItem = itemMap.get(type);
        this.currentType = type;
        if (this.currentItem != null) {
            this.currentItem.deselect();
        }
        this.currentItem = tabItem;
        this.currentItem.select();
        if (selectListener != null && invokeListener) {
            selectListener.orderTypeTabSelected(type);
        }
    }

    public void setOnSelectListener(OrderTypeTabListener listener) {
        selectListener = listener;
    }

    /**
     * The caller sets type; addItem fills tabView. select and deselect do nothing until the item
     * has been added.
     */
    public final static class TabItem {
        /**
         * model
         */
        public EPOrderType type;

        /**
         * 界面
         */
        public EPOrderTypeTabItem tabView;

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
