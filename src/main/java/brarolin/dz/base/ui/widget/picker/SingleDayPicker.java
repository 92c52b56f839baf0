/*
 * Places the day wheel layout in the container frame. Once setOptions is called, it fills the
 * wheel with a DateAdapter built from those options and returns the Date under the current item.
 */
package brarolin.dz.base.ui.widget.picker;

import android.content.Context;

import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.picker.adapter.DateAdapter;
import brarolin.dz.base.ui.widget.pickerview.lib.WheelView;

import java.util.Date;

/**
 * 单纯选择某一天的滚轮控件
 */

public class SingleDayPicker extends ContainerPicker {
    private WheelView dayWheel;

    public SingleDayPicker(Context context) {
        super(context);
        setPickerContainerView(R.layout.view_picker_singleday);
        dayWheel = findView(R.id.wv_day);
        setOutsideCancelable(true);
    }

    public void setPicker(PickerOptions options) {
        dayWheel.setAdapter(new DateAdapter(options));
        dayWheel.setCurrentItem(options.offset);// 初始化时显示的数据
        // Cyclic scrolling is always off here, and options.cyclic is not consulted.
        dayWheel.setCyclic(false); // 不设置可循环
    }

    @Override
    public BasePicker setOptions(PickerOptions options) {
        this.options = options;
        setPicker(this.options);
        return this;
    }

    @Override
    public Date getSelectDate() {
        if (dayWheel == null) return null;
        // An index on a special item maps to the first date, because getDate clamps negative
        // offsets to zero.
        DateAdapter dateAdapter = (DateAdapter) dayWheel.getAdapter();
        return dateAdapter.getDate(dayWheel.getCurrentItem());
    }
}
