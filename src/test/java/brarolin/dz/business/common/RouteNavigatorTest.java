package brarolin.dz.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.Screens;
import com.torretro.brarolin.module.order.ui.activity.MovingCarActivity;

@RunWith(RobolectricTestRunner.class)
public class RouteNavigatorTest {

    @Test
    public void routePathOpensMappedActivity() {
        AppDriver.agreedBefore();
        RouteNavigator.openMovingCar("42");
        Intent started = Screens.nextStarted();
        assertNotNull("ARouter started nothing for /brarolin_cx/moving_car", started);
        assertEquals(MovingCarActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("orderId"));
    }
}
