/*
 * Adds a header with title, cancel and submit to the base container, and gives subclasses a parent
 * view to inflate their wheels into. The buttons are told apart by string tags: cancel dismisses,
 * and any other tag sends getResult to the listener without dismissing. setBuilder returns null
 * here, so subclasses override it to bind and return themselves.
 */
package sj.library.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class TimePickerWithHead extends TimePicker implements View.OnClickListener {

    private TextView titleView;
    private View cancelButton;
    private View submitButton;
    private ViewGroup container;
    private LayoutInflater inflater;

    public TimePickerWithHead(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // Inflates into contentContainer, which the base constructor has already set, so
        // findViewById2 can find the header views.
        inflater.inflate(R.layout.ic_picker_container, contentContainer);
        container = (ViewGroup) findViewById2(R.id.ly_picker_parent);
        titleView = (TextView) findViewById2(R.id.tvTitle);
        cancelButton = findViewById2(R.id.btnCancel);
        submitButton = findViewById2(R.id.btnSubmit);

        // Missing buttons are skipped, so layouts without one still work.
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
     * Does nothing when the layout has no picker parent, leaving the picker without wheels.
     */
    protected void addLayout(int layoutId) {
        if (null != container) {
            View view = inflater.inflate(layoutId, null);
            container.addView(view);
        }
    }

    @Override
    public TimePicker setBuilder(TimeBuilder builder) {
        return null;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if ("cancel".equals(tag)) {
            dismiss();
        } else {
            if (null!=listener){
                listener.onTimeSelect(getResult());
            }
        }

    }

    public TimePickerWithHead setTitleText(String text) {
        if (null != titleView) {
            titleView.setText(text);
        }
        return this;
    }

    @Override
    public TimePicker setOnTimeSelectListener(OnTimeSelectListener l) {
        listener = l;
        return this;
    }

    @Override
    public TimePicker setTitle(String text) {
        return setTitleText(text);
    }

}
