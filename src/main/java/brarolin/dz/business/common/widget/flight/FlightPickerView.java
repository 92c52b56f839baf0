/*
 * Builds the frame shared by flight pickers: a title, confirm and cancel buttons, and a parent
 * group into which subclasses add their own layout through setPickerContainerView. Both buttons
 * route to onClick, which tells them apart by string tags set in the constructor. Cancel dismisses
 * the picker, while confirm asks the subclass for getSelectFlightInfo and passes the result to the
 * listener. The setters return the picker, so calls can be chained.
 */
package brarolin.dz.business.common.widget.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brarolin.dz.base.R;
import brarolin.dz.base.util.ColorUtil;

public abstract class FlightPickerView extends FlightPickerBase implements View.OnClickListener{

    //ui
    private LayoutInflater inflater;
    private ViewGroup pickerParent;
    private TextView titleView;
    private View cancelButton;
    private View submitButton;

    public FlightPickerView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // The frame must be inflated into the inherited container before any findView lookup
        // below.
        inflater.inflate(R.layout.ic_picker_container, container);

        pickerParent = (ViewGroup) findView(R.id.ly_picker_parent);
        titleView = (TextView) findView(R.id.tvTitle);

        submitButton = findView(R.id.btnSubmit);
        cancelButton = findView(R.id.btnCancel);
        // Either button may be absent from the layout; each null check keeps construction working
        // without it.
        if (submitButton != null) {
            submitButton.setTag("submit");
            submitButton.setOnClickListener(this);
        }

        if (cancelButton != null) {
            cancelButton.setTag("cancel");
            cancelButton.setOnClickListener(this);
        }
    }

    protected void setPickerContainerView(int resLayout) {
        // Does nothing when the frame lacks the parent group, so a subclass's later findView calls
        // would then find nothing.
        if (pickerParent != null)
            pickerParent.addView(inflater.inflate(resLayout, null));
    }

    @Override
    public void onClick(View view) {
        // Any view without the cancel tag, including one with a null tag, is treated as confirm.
        String tag = (String) view.getTag();
        if ("cancel".equals(tag)) {
            dismiss();
            return;
        }

        // Confirm does not dismiss the picker here; only the cancel branch calls dismiss.
        if (selectListener != null) {
            selectListener.onFlightSelect(getSelectFlightInfo());
        }
    }

    public FlightPickerView setTitleText(String title) {
        if (titleView != null) titleView.setText(title);
        return this;
    }

    @Override
    public FlightPickerBase setTitle(String title){
        return setTitleText(title);
    }

    @Override
    public FlightPickerBase setTitleColor(int titleColorId) {
        if (titleView != null) {
            titleView.setTextColor(ColorUtil.getColor(titleColorId));
        }
        return this;
    }

    @Override
    public FlightPickerBase setSelectListener(FlightSelectListener listener) {

        selectListener = listener;
        return this;
    }

    public FlightPickerBase setData(FlightPickerData data) {
        return null;
    }
}
