package time.library.picker;

/** Base of the pickers: hands each call to the wheel picker it wraps. */
public abstract class AbstractTimePicker implements TimePicker {
    protected final sj.library.picker.TimePicker picker;

    protected AbstractTimePicker(sj.library.picker.TimePicker picker) {
        this.picker = picker;
    }

    @Override
    public TimePicker setPickerConfig(PickerConfig config) {
        picker.setBuilder(config.toTimeBuilder());
        return this;
    }

    @Override
    public TimePicker setTitle(String title) {
        picker.setTitle(title);
        return this;
    }

    @Override
    public TimePicker setOnTimeSelectListener(OnTimeSelectListener listener) {
        picker.setOnTimeSelectListener(listener::onTimeSelect);
        return this;
    }

    @Override
    public void show() {
        picker.show();
    }

    @Override
    public void dismiss() {
        picker.dismiss();
    }

    @Override
    public boolean isShowing() {
        return picker.isShowing();
    }
}
