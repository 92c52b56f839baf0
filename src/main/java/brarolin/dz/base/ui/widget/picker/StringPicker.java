/*
 * Wheel picker over a list of strings that reuses the single-day layout and wheel id. loadItems
 * installs an ArrayWheelAdapter and resets the selection to the first item, and getSelectDate
 * returns the string under the current index.
 */
package brarolin.dz.base.ui.widget.picker;

import android.content.Context;

import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import brarolin.dz.base.ui.widget.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * 单纯选择文字的滚轮控件
 */

public class StringPicker extends ContainerPicker {
    private WheelView dayWheel;

    public StringPicker(Context context) {
        super(context);
        setPickerContainerView(R.layout.view_picker_singleday);
        dayWheel = findView(R.id.wv_day);
        setOutsideCancelable(true);
    }

    public void setPicker(ArrayList<String> data) {
        // Seven rows are visible by default.
        loadItems(data, 7);
    }

    public void loadItems(ArrayList<String> data, int visibleItem) {

        dayWheel.setItemsVisible(visibleItem);

        dayWheel.setAdapter(new ArrayWheelAdapter<>(data, 2));// 设置原始数据
        dayWheel.setCurrentItem(0);// 初始化时显示的数据
        dayWheel.setCyclic(false); // 不设置可循环
    }

    public void setCurrentItem(int currentItem) {
        // Any exception from the wheel is printed and swallowed, so callers get no error signal.
        try {
            dayWheel.setCurrentItem(currentItem);// 设置当前位置
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSelectDate() {
        if (dayWheel == null) return null;
        // The cast assumes the adapter holds Strings, which is true of adapters installed by
        // loadItems.
        String select = (String) dayWheel.getAdapter().getItem(dayWheel.getCurrentItem());
        return select;
    }
}
