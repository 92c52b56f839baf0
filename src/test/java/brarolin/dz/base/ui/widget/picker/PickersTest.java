package brarolin.dz.base.ui.widget.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apptest.Screens;
import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.pickerview.lib.WheelView;
import brarolin.dz.base.util.PickerFactory;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Object submit(BasePicker picker) {
        Object[] picked = {null};
        picker.setTimeSelectListener(o -> picked[0] = o);
        picker.show();
        Screens.tap(picker.findView(R.id.btnSubmit));
        return picked[0];
    }

    @Test
    public void stringPickerReturnsTheChosenString() {
        StringDialogPicker picker = PickerFactory.createStringPicker(activity, new ArrayList<>(Arrays.asList("13800138000", "13900139000")));
        picker.setCurrentItem(1);
        assertEquals("13900139000", submit(picker));
        assertTrue(picker.isShowing());
    }

    @Test
    public void dhmDialogReturnsTheNowTextOrADate() {
        PickerOptions options = new PickerOptions.OptionsBuilder(new Date()).setEndDays(2).build();
        TimePickerDialog withNow = (TimePickerDialog) TimePickerFactory.create(activity, TimePickerFactory.Type.DHM_DIALOG);
        withNow.setOptionsWithDescribe(options, "现在出发");
        assertEquals("现在出发", submit(withNow));
        TimePickerDialog plain = (TimePickerDialog) TimePickerFactory.create(activity, TimePickerFactory.Type.DHM_DIALOG);
        plain.setOptions(new PickerOptions.OptionsBuilder(new Date()).setEndDays(2).build());
        assertTrue(submit(plain) instanceof Date);
    }

    @Test
    public void singleDayPickerReturnsTheChosenDay() {
        Calendar start = Calendar.getInstance();
        BasePicker picker = TimePickerFactory.create(activity, TimePickerFactory.Type.SINGLEDAY)
                .setOptions(new PickerOptions.OptionsBuilder(start.getTime()).setEndDays(6).build());
        ((WheelView) picker.findView(R.id.wv_day)).setCurrentItem(2);
        Calendar picked = Calendar.getInstance();
        picked.setTime((Date) submit(picker));
        start.add(Calendar.DATE, 2);
        assertEquals(start.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
        assertEquals(start.get(Calendar.YEAR), picked.get(Calendar.YEAR));
    }

    @Test
    public void singleDayDialogPickerShows() {
        BasePicker picker = TimePickerFactory.create(activity, TimePickerFactory.Type.SINGLEDAY_DIALOG)
                .setOptions(new PickerOptions.OptionsBuilder(new Date()).setEndDays(6).build());
        picker.show();
        assertTrue(picker.isShowing());
    }

    @Test
    public void dialogPickersCallTheirDismissListenerWhenDismissed() {
        TimePickerDialog dhm = (TimePickerDialog) TimePickerFactory.create(activity, TimePickerFactory.Type.DHM_DIALOG);
        dhm.setOptions(new PickerOptions.OptionsBuilder(new Date()).setEndDays(2).build());
        BasePicker singleDay = TimePickerFactory.create(activity, TimePickerFactory.Type.SINGLEDAY_DIALOG)
                .setOptions(new PickerOptions.OptionsBuilder(new Date()).setEndDays(6).build());
        StringDialogPicker string = PickerFactory.createStringPicker(activity, new ArrayList<>(Arrays.asList("13800138000")));
        for (BasePicker picker : Arrays.asList(dhm, singleDay, string)) {
            Object[] dismissed = {null};
            picker.setOnDismissListener(o -> dismissed[0] = o);
            picker.show();
            picker.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(picker, dismissed[0]);
        }
    }
}
