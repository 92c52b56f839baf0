/*
 * Sets the contract for pickers: they are configured with a TimeBuilder, report their selection as
 * an Object, and accept a title and a selection listener.
 */
package sj.library.picker;

import android.content.Context;

public abstract class TimePicker extends EnhancedBasePickerView {

    protected TimeBuilder builder;
    /**
     * Receives getResult's value when the subclass delivers a selection.
     */
    protected OnTimeSelectListener listener;

    public TimePicker(Context context) {
        super(context);
    }

    public abstract TimePicker setBuilder(TimeBuilder builder);

    public abstract Object getResult();

    public abstract TimePicker setTitle(String text);

    public abstract TimePicker setOnTimeSelectListener(OnTimeSelectListener l);


    public interface OnTimeSelectListener {
        public void onTimeSelect(Object obj);
    }
}
