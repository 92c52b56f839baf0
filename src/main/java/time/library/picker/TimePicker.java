package time.library.picker;

/** A time picker: configured, titled, shown, and answering the picked time. */
public interface TimePicker {
    TimePicker setPickerConfig(PickerConfig config);

    TimePicker setTitle(String title);

    TimePicker setOnTimeSelectListener(OnTimeSelectListener listener);

    void show();

    void dismiss();

    boolean isShowing();

    interface OnTimeSelectListener {
        void onTimeSelect(Object result);
    }
}
