package com.torretro.brarolin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.OrderListItemBean;
import com.torretro.brarolin.suzhou.api.OrderRepository;
import com.torretro.brarolin.suzhou.bean.OrderCreateResultBean;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.TestBackend;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;

@RunWith(RobolectricTestRunner.class)
public class OrderApiTest {

    @Test
    public void orderShowsInTheListAndItsDetail() {
        AppDriver.logIn();
        OrderRequestBody body = new OrderRequestBody();
        body.setStartGps("120.58,31.30");
        body.setEndGps("120.62,31.32");
        body.setStartPlace("Start");
        body.setEndPlace("End");
        OrderCreateResultBean created = AppDriver.await(o -> new OrderRepository().createOrder(new BaseRequestBody(body).toRequestBody(), o));
        String orderId = created.getData().getOrderId();

        OrderApi api = new OrderApi();
        DZBaseResponse<List<OrderListItemBean>> list = AppDriver.await(o -> api.getOrderList(1, 1, 0, (BaseStateSubscriber) o));
        assertTrue(list.getData().stream().anyMatch(i -> orderId.equals(i.getOrderId()) && "Start".equals(i.getStartPlace())));
        DZBaseResponse<OrderDetailRequestBean> detail = AppDriver.await(o -> api.getOrderDetail(orderId, (BaseStateSubscriber) o));
        assertEquals(orderId, detail.getData().getOrderId());
        assertEquals((int) TestBackend.server().order(orderId).getInteger("status"), detail.getData().getStatus());
    }
}
