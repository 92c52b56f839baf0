/*
 * Sets the shared contract for wheel pickers: chainable setters for options, title, title color
 * and the two listeners, plus getSelectDate, whose return type each subclass narrows. Subclasses
 * keep the listener and options fields in their setters and read them when the user confirms or
 * cancels.
 */
package brarolin.dz.base.ui.widget.picker;

import android.content.Context;

/**
 * Base类，用于抽象不同类型滚轮picker的公共参数（如Title）
 */

public abstract class BasePicker extends BasePickerView {
    protected OnTimeSelectListener timeSelectListener;
    protected PickerOptions options;  // 初始化参数

    public BasePicker(Context context) {
        super(context);
    }

    protected OnCancelListener cancelListener;

    /**
     * 设置初始化参数
     */
    public abstract BasePicker setOptions(PickerOptions options);

    /**
     * 设置取消选择回调监听
     */
    public abstract BasePicker setCancelListener(OnCancelListener cancelListener);

    /**
     * 设置选择时间的监听
     */
    public abstract BasePicker setTimeSelectListener(OnTimeSelectListener timeSelectListener);

    /**
     * 设置滚轮控件的Title字段
     */
    public abstract BasePicker setTitle(String title);

    /**
     * 设置滚轮控件title字段的颜色
     */
    public abstract BasePicker setTitleColor(int textColorRes);

    /**
     * 获取选择的结果
     */
    public abstract Object getSelectDate();


    public interface OnTimeSelectListener {
        /**
         * Receives whatever getSelectDate returns, so the object is a Date or a String depending
         * on the picker.
         */
        void onTimeSelect(Object date);
    }


    public interface OnCancelListener {
        void onCancel();
    }
}
