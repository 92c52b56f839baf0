/*
 * Shows one wheel of flights and reports the flight at the wheel's current position. The
 * constructor adds its own layout into the frame that FlightPickerView inflates. setData or
 * setPicker then installs a new FlightWheelAdapter and resets the wheel to its first row.
 * getSelectFlightInfo reads the flight back through that adapter, so setPicker must run before it.
 */
package brarolin.dz.business.common.widget.flight;

import android.content.Context;

import brarolin.dz.base.ui.widget.pickerview.lib.WheelView;
import brarolin.dz.business.R;
import brarolin.dz.business.common.model.FlightInformation;
import brarolin.dz.business.common.widget.flight.adapter.FlightWheelAdapter;

public class FlightInfoPicker extends FlightPickerView {

    private WheelView wheelView;
    private FlightPickerData pickerData;

    public FlightInfoPicker(Context context) {
        super(context);
        setPickerContainerView(R.layout.view_picker_airflight_info);

        wheelView = (WheelView) findView(R.id.wv_info);
        setOutsideCancelable(true);
    }

    @Override
    public FlightPickerBase setData(final FlightPickerData data) {
        pickerData = data;
        setPicker(pickerData);
        return this;
    }

    public void setPicker(FlightPickerData data) {
        pickerData = data;
        // A new adapter is built on each call, so labels cached by the previous adapter's getItem
        // are dropped.
        wheelView.setAdapter(new FlightWheelAdapter(pickerData));
        wheelView.setCurrentItem(0);
        wheelView.setCyclic(false);
        wheelView.setTextSize(16);
    }

    @Override
    public FlightInformation getSelectFlightInfo() {
        if (wheelView == null) return null;

        FlightWheelAdapter adapter = (FlightWheelAdapter) wheelView.getAdapter();
        int item = wheelView.getCurrentItem();
        // The adapter maps a negative position to row 0 and returns null for an empty flight list.
        return adapter.getFlight(item);
    }

}
