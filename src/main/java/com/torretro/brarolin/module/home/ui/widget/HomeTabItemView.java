/*
 * Builds a centred home tab item from an inflated layout that holds a title and a corner-mark
 * TextView. Selecting the tab makes the title bold and sets its selected state. The corner mark is
 * switched between visible and gone, so it takes no space while hidden.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

/**
 * 首页面板顶部Tab条目
 */

public class HomeTabItemView extends LinearLayout {

    private TextView titleText, cornerMarkText;

    public HomeTabItemView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_tab_item, this, true);
        titleText = (TextView) findViewById(R.id.tv_title);
        cornerMarkText = (TextView) findViewById(R.id.tv_corner_mark);
    }


    /**
     * 设置主文本
     */
    public void setTextInfo(String name) {
        titleText.setText(name);
    }

    /**
     * 设置选择状态
     */
    public void setSelect(boolean isSelect) {
        // Deselecting restores the normal typeface as well as clearing the selected flag, so the
        // two are always set together.
        titleText.setTypeface(Typeface.DEFAULT, isSelect ? Typeface.BOLD : Typeface.NORMAL);
        titleText.setSelected(isSelect);
    }

    /**
     * 设置角标
     */
    public void setCornerMark(boolean cornerMark) {
        cornerMarkText.setVisibility(cornerMark ? View.VISIBLE : View.GONE);
    }

}
