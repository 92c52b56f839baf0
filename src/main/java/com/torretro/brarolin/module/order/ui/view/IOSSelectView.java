/*
 * A two-option picker view that inflates a data-bound layout and makes itself the layout's click
 * handler. It keeps one of two rows highlighted, shown by blue text and a visible mark. A click on
 * a row moves the highlight and reports an index to the registered SelectListener, and a click on
 * the cancel view reports onCancel. With no listener set, clicks only move the highlight.
 */
package com.torretro.brarolin.module.order.ui.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.databinding.ViewSelectIosBinding;
import brarolin.dz.base.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class IOSSelectView extends LinearLayout implements ClickHandler {


  ViewSelectIosBinding binding;
    LayoutInflater inflater;

    List<Object> items = new ArrayList<>();

    public IOSSelectView(Context context) {
        this(context, null);
    }

    public IOSSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout. setClick then hands this view to the binding as its click handler.
        binding = (ViewSelectIosBinding) DataBindingUtil.inflate(inflater, 
          R.layout.view_select_ios, this
          ,true);
        binding.setClick(this);

        // Starts with the textItemName row selected. No listener can be set yet, so this initial
        // state is never reported.
        resetTabs();
    }

    private void resetTabs() {
      binding.textItemName.setTextColor(ColorUtil.getColor(R.color.text_color_blue));
      binding.textItemName1.setTextColor
        (ColorUtil.getColor(R.color.text_color_normal_dark_4));
      binding.markItemName1.setVisibility(View.GONE);
      binding.markItemName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
          case R.id.tv_canal:
            if (listener != null) {
                listener.onCancel();
            }
            break;
          // The row that drives the views ending in 1 reports index 0, and the other row reports
          // 1, so the suffix does not match the index passed to onSelect.
          case R.id.rl_select_ios_item_name_1:
            binding.textItemName1
              .setTextColor(ColorUtil
                .getColor(R.color.text_color_blue));
            binding.textItemName.setTextColor
              (ColorUtil.getColor(R.color.text_color_normal_dark_4));
            binding.markItemName1.setVisibility(View.VISIBLE);
            binding.markItemName.setVisibility(View.GONE);
            
            if (listener != null) {
                listener.onSelect(0);
            }
            break;
          case R.id.rl_select_ios_item_name:
            binding.textItemName1.setTextColor
              (ColorUtil.getColor(R.color.text_color_normal_dark_4));
            binding.textItemName.setTextColor
              (ColorUtil.getColor(R.color.text_color_blue));
            binding.markItemName1.setVisibility(View.GONE);
            binding.markItemName.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onSelect(1);
            }
            break;
          default:
            break;
        }
    }

    /**
     * Null until setIOSSelectViewListener is called, which is why each callback is guarded.
     */
    SelectListener listener;

    public void setIOSSelectViewListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * onSelect receives 0 or 1 from the two row clicks; onCancel fires only from the tv_canal
     * view.
     */
    public interface SelectListener {
        void onSelect(int index);

        void onCancel();
    }
}
