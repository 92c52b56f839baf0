package sj.library.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apptest.Screens;
import com.bigkoo.pickerview2.lib.WheelView;

@RunWith(RobolectricTestRunner.class)
public class DHMTimePickerTest {

    @Test
    public void submitGivesTheFirstTenMinuteStepOrTheHeadItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Date start = new GregorianCalendar(2030, Calendar.MAY, 1, 9, 34).getTime();
        DHMTimePicker picker = (DHMTimePicker) TimePickerFactory.create(activity, TimePickerFactory.Type.DHM);
        Object[] picked = {null};
        picker.setBuilder(new TimeBuilder.Builder(start).addDays(8).setEnabled(true).build())
                .setOnTimeSelectListener(o -> picked[0] = o).setTitle("用车时间").show();
        Screens.tap(picker.findViewById2(R.id.btnSubmit));
        assertEquals(new GregorianCalendar(2030, Calendar.MAY, 1, 9, 40).getTime(), picked[0]);

        picker.bindBuilderWithHead(new TimeBuilder.Builder(start).addDays(8).build(), "现在");
        Screens.tap(picker.findViewById2(R.id.btnSubmit));
        assertEquals(new GregorianCalendar(2030, Calendar.MAY, 1, 9, 40).getTime(), picked[0]);
        ((WheelView) picker.findViewById2(R.id.wv_day)).setCurrentItem(0);
        Screens.tap(picker.findViewById2(R.id.btnSubmit));
        assertEquals("现在", picked[0]);
    }

    @Test
    public void singleDayDialogShows() {
        SingleDayTimePickerDialog picker = new SingleDayTimePickerDialog(Robolectric.buildActivity(Activity.class).setup().get());
        picker.show();
        assertTrue(picker.isShowing());
    }
}
