/*
 * Draws one tab label whose text and background colors switch with its selected state. Clicks from
 * the bound layout reach onClick and are forwarded to a single stored listener, with this tab view
 * as the argument. The tab starts unselected.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.databinding.ViewTabItemBinding;
import brarolin.dz.base.util.ColorUtil;

public class TabItemView extends FrameLayout implements ClickHandler{
    /**
     * 动态数据绑定
     */
    ViewTabItemBinding binding;

    /**
     * 选中文字颜色
     */
    int selectedTextColor = ColorUtil.getColor(R.color.text_color_title_select_2);

    /**
     * 未选中文字颜色
     */
    int unselectedTextColor = ColorUtil.getColor(R.color.text_color_title_unselect_2);

    /**
     * 选中背景颜色
     */
    int selectedBackgroundColor = selectedTextColor;

    /**
     * 未选中背景颜色
     */
    int unselectedBackgroundColor = ColorUtil.getColor(R.color.transparent);

    /**
     * 是否选中
     */
    boolean selected;


    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        binding = DataBindingUtil.inflate((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.view_tab_item, this, true);

        binding.setClick(this);
        // Applies the unselected colors at once, so a new tab never shows the layout's own colors.
        setSelect(false);
    }

    @Override
    public void onClick(View view) {
        // Passes the tab itself rather than the clicked child, and does nothing when no listener
        // is stored.
        if(clickListener != null){
            clickListener.onClick(TabItemView.this);
        }
    }

    /**
     * TAB标题文字
     */
    public void setTitle(String title){
        binding.titleView.setText(title);
    }


    /**
     * 设置选中和未选中的字体背景
     */
    public void setSelect(boolean isSelect){
        selected = isSelect;
        binding.titleView.setTextColor(isSelect ? selectedTextColor : unselectedTextColor);
        // The selected background uses the same color as selected text, because that field is
        // initialized from selectedTextColor.
        binding.backgroundView.setBackgroundColor(isSelect ? selectedBackgroundColor : unselectedBackgroundColor);
    }


    /**
     * 监听点击事件
     */
    View.OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
