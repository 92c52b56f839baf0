package time.library.picker;

import sj.library.picker.DHMTimePicker;

/** A day, hour and minute picker shown in a dialog. */
public abstract class TimePickerDialog extends AbstractTimePicker {
    protected TimePickerDialog(DHMTimePicker picker) {
        super(picker);
    }

    public TimePickerDialog setConfig(TimeConfig config, String nowText) {
        ((DHMTimePicker) picker).bindBuilderWithHead(config.toTimeBuilder(), nowText);
        return this;
    }

    public void show(int animationStyle) {
        picker.setWindowAnimations(animationStyle);
    }
}
