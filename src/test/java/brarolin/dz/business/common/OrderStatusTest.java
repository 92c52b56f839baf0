package brarolin.dz.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest {

    @Test
    public void statusTextByOrderKind() {
        assertEquals("已预约", OrderStatusText.getOrderStatusText(0, 0, "4"));
        assertEquals("进行中", OrderStatusText.getOrderStatusText(0, 11, "4"));
        assertEquals("待支付", OrderStatusText.getOrderStatusText(0, 15, "4"));
        assertEquals("已完成", OrderStatusText.getOrderStatusText(0, 2, "4"));
        assertEquals("已取消", OrderStatusText.getOrderStatusText(0, 10, "4"));
        assertEquals("已关闭", OrderStatusText.getOrderStatusText(0, 5, "4"));
        assertEquals("", OrderStatusText.getOrderStatusText(0, 16, "4"));
        assertEquals("", OrderStatusText.getOrderStatusText(2, 0, null));
        assertEquals("已预约", OrderStatusText.getOrderStatusText(5, 1, null));
        assertEquals("已预约", OrderStatusText.getOrderStatusText(0, 7, null));
        assertEquals("进行中", OrderStatusText.getOrderStatusText(0, 1, null));
        assertEquals("进行中", OrderStatusText.getOrderStatusText(0, 14, null));
        assertEquals("待支付", OrderStatusText.getOrderStatusText(0, 9, null));
        assertEquals("", OrderStatusText.getOrderStatusText(0, 0, null));
    }

    @Test
    public void userGetOn() {
        for (int s : new int[]{8, 9, 11, 12, 15}) {
            assertTrue(String.valueOf(s), OrderStatusEnum.isUserGetOn(s));
        }
        for (int s : new int[]{0, 1, 2, 10, 14}) {
            assertFalse(String.valueOf(s), OrderStatusEnum.isUserGetOn(s));
        }
    }
}
