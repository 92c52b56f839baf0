package time.library.picker;

import android.content.Context;

import sj.library.picker.DHMTimePicker;

/** Picks a day, hour and minute; can offer "now" as the first day item. */
public class DhmPicker extends AbstractTimePicker {
    public DhmPicker(Context context) {
        this(new DHMTimePicker(context));
    }

    DhmPicker(DHMTimePicker picker) {
        super(picker);
    }

    public DhmPicker setConfig(PickerConfig config) {
        setPickerConfig(config);
        return this;
    }

    public DhmPicker setConfigWithNow(PickerConfig config, String nowText) {
        if (config.showNow) {
            ((DHMTimePicker) picker).bindBuilderWithHead(config.toTimeBuilder(), nowText);
        } else {
            setPickerConfig(config);
        }
        return this;
    }
}
