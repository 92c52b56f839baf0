/*
 * Inflates the car-type tab layout into this LinearLayout and keeps its one title TextView. One
 * setter changes the label text and the other changes the selected state of that TextView.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

/**
 * 首页面板顶部车型Tab条目
 */

public class CarTypeTabItemView extends LinearLayout {

    private TextView titleText;

    public CarTypeTabItemView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cartype_tab_item, this, true);
        // The inflated layout must contain this title view, because both setters dereference it
        // without a check.
        titleText = (TextView) findViewById(R.id.tv_title);
    }


    /**
     * 设置车型主文本
     */
    public void setTextInfo(String name) {
        titleText.setText(name);
    }

    /**
     * 设置选择状态
     */
    public void setSelect(boolean isSelect) {
        titleText.setSelected(isSelect);
    }

}
