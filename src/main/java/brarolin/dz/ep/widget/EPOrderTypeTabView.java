/*
 * A centred row of order-type tabs; a tap or a selectTab call selects one type and deselects the
 * previous one. addTab creates one EPOrderTypeTabItem per bean, gives each tab after the first a
 * 10 dp left margin, and records the bean in tabBeans by type. selectTab looks the type up,
 * updates selectedType and lastTabBean, and reports the type to the listener when asked. clearTabs
 * empties the row and forgets the map and the current type.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * 仅仅处理点击事件，所以此处不判断传入的数据 是否合理，由调用者确保
 */

public class EPOrderTypeTabView extends LinearLayout {

    /**
     * Null until the first addTab and again after clearTabs.
     */
    private HashMap<EPOrderType, OrderTypeTabBean> tabBeans;
    private LinearLayout container;
    private EPOrderType selectedType;
    private OrderTypeTabBean lastTabBean;
    private OrderTypeTabListener selectListener;

    public EPOrderTypeTabView(@NonNull Context context) {
        this(context, null);
    }

    public EPOrderTypeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPOrderTypeTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_main_bottom_tab, this, true);
        container = findViewById(R.id.ll_content);

        //居中
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 添加Tab
     */
    public void addTab(OrderTypeTabBean mainBottomTabBean) {
        if (mainBottomTabBean == null) {
            return;
        }
        if (tabBeans == null) {
            tabBeans = new HashMap<>();
        }
        EPOrderTypeTabItem tabItemView = new EPOrderTypeTabItem(getContext());
        tabItemView.setName(mainBottomTabBean.type.name);
        mainBottomTabBean.tabItemView = tabItemView;

        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centres each tab within the row's height.
        lp.gravity = Gravity.CENTER;

        //非第一个tab时设置左间距
        if (container.getChildCount() >= 1) {
            lp.leftMargin = DeviceUtils.dpToPx(10f);
        }

        container.addView(mainBottomTabBean.tabItemView, lp);

        tabBeans.put(mainBottomTabBean.type, mainBottomTabBean);
        mainBottomTabBean.tabItemView.setOnClickListener(view -> onTabClick(mainBottomTabBean, view));
        // New tabs start deselected; only selectTab marks one as selected.
        mainBottomTabBean.deselect();
    }

    private void onTabClick(OrderTypeTabBean bean, View view) {
        selectTab(bean.type, true);
    }

    public EPOrderType getCurrent() {
        return selectedType;
    }

    /**
     * 选中并回调
     */
    public void selectTab(EPOrderType type, boolean callback) {
        if (tabBeans == null) {
            return;
        }

        // Selecting the current type again does nothing, so the listener is not called again.
        if (this.selectedType == type) {
            return;
        }
        OrderTypeTabBean bean = tabBeans.get(type);
        // An unknown type leaves the current selection unchanged.
        if (bean == null) {
            return;
        }
        this.selectedType = type;
        if (lastTabBean != null) {
            lastTabBean.deselect();
        }
        lastTabBean = bean;
        bean.select();

        if (selectListener != null && callback) {
            // The listener receives the type, not the bean.
            selectListener.orderTypeTabSelected(type);
        }
    }

    public void setOnSelectListener(OrderTypeTabListener selectListener) {
        this.selectListener = selectListener;
    }

    public void clearTabs() {
        if (container != null) {
            container.removeAllViews();
            // With the map gone, selectTab returns early until a tab is added again. Clearing
            // selectedType lets the same type be picked afresh.
            tabBeans = null;
            selectedType = null;
        }
    }

    /**
     * addTab fills tabItemView, and until then select and deselect do nothing.
     */
    public static final class OrderTypeTabBean {
        public EPOrderType type;
        public EPOrderTypeTabItem tabItemView;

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
