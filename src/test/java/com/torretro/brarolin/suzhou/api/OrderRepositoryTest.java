package com.torretro.brarolin.suzhou.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torretro.brarolin.suzhou.bean.OrderCancelResultBean;
import com.torretro.brarolin.suzhou.bean.OrderCreateResultBean;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.TestBackend;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;

@RunWith(RobolectricTestRunner.class)
public class OrderRepositoryTest {

    @Test
    public void suzhouTaxiOrderIsCreatedReadAndCancelled() {
        AppDriver.logIn();
        OrderRepository repository = new OrderRepository();
        OrderRequestBody body = new OrderRequestBody();
        body.setOrderType(0);
        body.setForOther(0);
        body.setCarType(1);
        body.setStartGps("120.58,31.30");
        body.setEndGps("120.62,31.32");
        body.setStartPlace("Start");
        body.setEndPlace("End");
        body.setExpectedKm(BigDecimal.valueOf(5));
        OrderCreateResultBean created = AppDriver.await(o -> repository.createOrder(new BaseRequestBody(body).toRequestBody(), o));
        String orderId = created.getData().getOrderId();
        assertEquals("Start", TestBackend.server().order(orderId).getJSONObject("startAddr").getString("addr"));

        BaseResponse<OrderDetailBean> detail = AppDriver.await(o -> repository.getOrderDetail(orderId, o));
        assertEquals("Start", detail.getData().getStartPlace());
        assertEquals((int) TestBackend.server().order(orderId).getInteger("status"), detail.getData().getStatus());

        BaseResponse<OrderCancelResultBean> cancelled = AppDriver.await(o -> repository.cancelOrder(orderId, o));
        assertTrue(cancelled.isSuccess());
        detail = AppDriver.await(o -> repository.getOrderDetail(orderId, o));
        assertEquals(3, detail.getData().getStatus());
    }
}
