package com.visiont.dzcore.component.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DLogTest {

    private static ShadowLog.LogItem last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1);
    }

    @Test
    public void messagesAreJoinedAndTagged() {
        DLog.log("order ", 12, null);
        assertEquals("order 12null", last("DLog").msg);
        DLog.logValue("orderStatus: ", 3);
        assertEquals("orderStatus: 3", last("DLog").msg);
        DLog.logWithTag("TAG", null);
        assertEquals("null", last("TAG").msg);
        DLog.http("/order/new", "{\"a\":1}", "{\"code\":\"0\"}");
        assertEquals("/order/new\n{\"a\":1}\n{\"code\":\"0\"}", last("DLog").msg);
        DLog.warn("W", "careful");
        assertEquals(Log.WARN, last("W").type);
        RuntimeException e = new RuntimeException("boom");
        DLog.error(e);
        assertEquals(e, last("DLog").throwable);
        assertEquals(Log.ERROR, last("DLog").type);
    }
}
