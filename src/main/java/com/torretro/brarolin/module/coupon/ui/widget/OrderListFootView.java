/*
 * Extends the SmartRefresh classic footer only to replace its end-of-list text. The full
 * constructor assigns REFRESH_FOOTER_NOTHING after the parent constructor, and the shorter
 * constructors delegate to it.
 */
package com.torretro.brarolin.module.coupon.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class OrderListFootView extends ClassicsFooter {

    public OrderListFootView(Context context) {
        this(context,null);

    }

    public OrderListFootView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public OrderListFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        REFRESH_FOOTER_NOTHING="已经到底了";
    }



}
