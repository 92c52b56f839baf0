/*
 * Declares the contract for flight pickers: chainable setters for title, title colour and
 * listener, plus getSelectFlightInfo for the chosen flight. The listener is kept here as a
 * protected field so subclasses can fire it on confirm.
 */
package brarolin.dz.business.common.widget.flight;

import android.content.Context;

import brarolin.dz.base.ui.widget.picker.BasePickerView;
import brarolin.dz.business.common.model.FlightInformation;

public abstract class FlightPickerBase extends BasePickerView {

    public FlightPickerBase(Context context) {
        super(context);
    }

    /*
     * FlightSelectListener : 选择航班监听器
     */
    protected FlightSelectListener selectListener;

    /**
     * Receives the flight chosen on confirm; it can be null, as FlightInfoPicker returns null for
     * an empty list.
     */
    public interface FlightSelectListener {
        void onFlightSelect(FlightInformation flight);
    }

    /*
     * API
     */
    public abstract FlightPickerBase setSelectListener(FlightSelectListener listener);
    public abstract FlightPickerBase setTitle(String title);
    public abstract FlightPickerBase setTitleColor(int color);
    public abstract FlightInformation getSelectFlightInfo();

}
