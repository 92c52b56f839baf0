package com.torretro.brarolin_apk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torretro.brarolin.component.order.PersonalOrderFinishEvent;
import com.torretro.brarolin.component.order.PickpiEvent;
import com.torretro.brarolin.suzhou.event.OrderStatus;
import com.torrofen.push.model.DZPushMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brarolin.dz.ep.component.event.OrderFinishEvent;
import brarolin.dz.ep.component.event.OrderTimeoutEvent;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    private Object dispatch(String extras) {
        events.clear();
        DZPushMessage message = new DZPushMessage();
        message.setExtras(extras);
        PushManager.getManager().dispatch(RuntimeEnvironment.getApplication(), message);
        return events.isEmpty() ? null : events.get(0);
    }

    @Test
    public void eachPushTypeGoesToItsHandler() {
        EventBus.getDefault().register(this);
        String[] sz = {"sz_no_car", "sz_ok", "sz_canceled"};
        for (int code = 0; code < 3; code++) {
            OrderStatus pair = (OrderStatus) dispatch("{\"bizType\":\"" + sz[code] + "\",\"bizData\":{\"orderId\":\"7\",\"enterprise\":true}}");
            assertEquals(code, pair.status);
            assertEquals("7", pair.orderId);
        }
        // An enterprise order's end and its search timeout reach the screens' onFinish and timeout handlers.
        assertEquals("8", ((OrderFinishEvent) dispatch("{\"bizType\":\"orderFinish\",\"bizData\":{\"orderId\":\"8\",\"enterprise\":true}}")).getOrderId());
        assertTrue(dispatch("{\"bizType\":\"timeout\",\"bizData\":{\"orderId\":\"8\",\"enterprise\":true}}") instanceof OrderTimeoutEvent);
        assertTrue(dispatch("{\"bizType\":\"orderFinish\",\"bizData\":{\"orderId\":\"9\"}}") instanceof PersonalOrderFinishEvent);
        assertEquals(null, dispatch("not json"));
        assertEquals(null, dispatch("{\"bizType\":\"sz_ok\",\"bizData\":{}}"));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aPushThatCarriesNoDataStillReachesTheScreens() {
        EventBus.getDefault().register(this);
        // A "pickpi" push carries no bizData; the trip and main screens reload on its event.
        Object event = dispatch("{\"bizType\":\"pickpi\"}");
        assertTrue("event posted: " + event, event instanceof PickpiEvent);
        EventBus.getDefault().unregister(this);
    }
}
