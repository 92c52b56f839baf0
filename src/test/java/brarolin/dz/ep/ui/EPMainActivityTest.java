package brarolin.dz.ep.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.Screens;
import brarolin.dz.ep.bean.EPOrderGoingResultBean;

/** Where the main screen sends a running order: by count, state and scenario (showOrderGoing, through EPRouter). */
@RunWith(RobolectricTestRunner.class)
public class EPMainActivityTest {

    private EPMainActivity main;

    private String opened(String json, boolean homePage) {
        while (Screens.nextStarted() != null) {
        }
        main.showOrderGoing(new Gson().fromJson(json, EPOrderGoingResultBean.class), homePage);
        Intent next = Screens.nextStarted();
        if (next == null) {
            return null;
        }
        String id = next.getStringExtra("orderId");
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (id == null ? "" : " " + id);
    }

    @Test
    public void runningOrderOpensTheScreenOfItsState() {
        AppDriver.logIn();
        main = Robolectric.buildActivity(EPMainActivity.class).setup().get();

        assertEquals("EPGoingListActivity", opened("{orderId:'7',status:1,unFinishOrderNum:2}", true));
        for (int status : new int[]{0, 7, 18, 6}) {
            assertEquals("EPMonitorSeatActivity 7", opened("{orderId:'7',unFinishOrderNum:1,status:" + status + "}", true));
        }
        assertEquals("EPWaitingPayActivity 7", opened("{orderId:'7',unFinishOrderNum:1,status:8}", true));
        assertEquals("EPWaitingPayActivity 7", opened("{orderId:'7',unFinishOrderNum:1,status:15}", true));
        for (int status : new int[]{1, 9, 11, 14}) {
            assertEquals("EPOrderActivity 7", opened("{orderId:'7',unFinishOrderNum:1,status:" + status + "}", true));
        }
        assertNull(opened("{orderId:'',unFinishOrderNum:1,status:0}", true));

        main.showOrderGoing(new Gson().fromJson("{orderId:'8',status:0,scenario:'日常用车',dispatchTypes:[2,1]}",
                EPOrderGoingResultBean.class), false);
        Intent search = Screens.nextStarted();
        assertEquals("brarolin.dz.ep.ui.order.EPSearchCarActivity", search.getComponent().getClassName());
        assertEquals("8", search.getStringExtra("mOrderId"));
        assertEquals(Arrays.asList(2, 1), search.getIntegerArrayListExtra("dispatchTypes"));
        assertNull(opened("{orderId:'8',status:0,scenario:'包车',dispatchTypes:[1]}", false));
        assertNull(opened("{orderId:'8',status:0,scenario:'日常用车',dispatchTypes:[2]}", false));
        assertNull(opened("{orderId:'8',status:1,scenario:'日常用车',dispatchTypes:[1]}", false));
    }
}
