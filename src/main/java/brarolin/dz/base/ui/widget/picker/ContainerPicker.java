/*
 * Wraps any wheel layout in a shared frame with a title and submit and cancel buttons. The
 * constructor inflates the frame into the inherited root view, and subclasses then call
 * setPickerContainerView to add their wheels. Button clicks are routed by view tag: cancel
 * notifies the cancel listener and dismisses, while submit passes getSelectDate to the time
 * listener.
 */
package brarolin.dz.base.ui.widget.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brarolin.dz.base.R;
import brarolin.dz.base.util.ColorUtil;

/**
 * 容器类，用于选择控件容器，便于统一Title和确定取消
 * */
public abstract class ContainerPicker extends BasePicker implements View.OnClickListener {

    @Override public BasePicker setTitle(String title) {
        return setTitleText(title);
    }

    @Override public BasePicker setTitleColor(int textColorRes) {
        return setTitleTextColor(textColorRes);
    }

    private LayoutInflater inflater;
    private ViewGroup pickerParent;
    private TextView titleView;
    private View submitButton, cancelButton;


    public ContainerPicker(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        // The frame must be inflated before the findView lookups below, because they search inside
        // it.
        inflater.inflate(R.layout.ic_picker_container, rootView);

        pickerParent = findView(R.id.ly_picker_parent);
        titleView = findView(R.id.tvTitle);//标题
        submitButton = findView(R.id.btnSubmit);
        cancelButton = findView(R.id.btnCancel);

        // Each button is optional, and a layout without one leaves that action unwired.
        if (null != submitButton) {
            submitButton.setTag("submit");
            submitButton.setOnClickListener(this);
        }

        if (null != cancelButton) {
            cancelButton.setTag("cancel");
            cancelButton.setOnClickListener(this);
        }
    }


    /**
     * Relies on pickerParent and inflater, so it only works after this constructor has run. A
     * missing parent silently drops the layout.
     */
    protected void setPickerContainerView(int res) {
        if (pickerParent != null)
            pickerParent.addView(inflater.inflate(res, null));
    }


    @Override public void onClick(View v) {
        // Any tag other than "cancel", including a null tag, falls through to the submit branch.
        String tag = (String) v.getTag();
        if ("cancel".equals(tag)) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
            return;
        } else {
            // Submitting does not dismiss the picker, so the listener must call dismiss if the
            // picker should close.
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(getSelectDate());
            }
        }
    }


    public ContainerPicker setTitleText(String text) {
        if (titleView != null) titleView.setText(text);
        return this;
    }

    public ContainerPicker setTitleTextColor(int textColorId) {
        if (titleView != null) titleView.setTextColor(ColorUtil.getColor(textColorId));
        return this;
    }

    @Override public BasePicker setTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
        return this;
    }


    @Override public BasePicker setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override public BasePicker setOptions(PickerOptions options) {
        return null;
    }
}
