package com.torretro.brarolin.api;

import static org.junit.Assert.assertTrue;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.requestbody.MovingNewOrderRequestBody;
import com.torretro.brarolin.model.vo.result.MovingNewOrderBean;
import com.torretro.brarolin.model.vo.result.RemoverOderListBean;
import com.torretro.brarolin.util.UrlUtils;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MovingOrderApiTest {

    @Test
    public void movingOrderIsPlacedListedAndCancelled() throws Exception {
        // House moving calls the fixed host of UrlUtils; the hosts file in surefire's argLine maps its name here.
        TestBackend.server().listenAlsoOn(URI.create(UrlUtils.getHost()).getPort());
        AppDriver.logIn();
        MovingNewOrderRequestBody.Place from = new MovingNewOrderRequestBody.Place.Bulider()
                .setAddress("Old home").setConsignee("Li").setPhone(AppDriver.PHONE).setGps("31.23,121.47").create();
        MovingNewOrderRequestBody.Place to = new MovingNewOrderRequestBody.Place.Bulider()
                .setAddress("New home").setConsignee("Li").setPhone(AppDriver.PHONE).setGps("31.20,121.44").create();
        MovingNewOrderRequestBody body = new MovingNewOrderRequestBody.Builder().setBookDate("2026-12-20 09:00")
                .setStartPlace(from).setEndPlace(Collections.singletonList(to)).setCustomerName("Li")
                .setCustomerPhone(AppDriver.PHONE).setStartGps("31.23,121.47").setOrderSource(1).create();
        MovingOrderApi api = new MovingOrderApi();
        String id = AppDriver.<MovingNewOrderBean>await(o -> api.createMovingOrder(body, o)).getOrderId();

        List<RemoverOderListBean> open = AppDriver.<DZBaseResponse<List<RemoverOderListBean>>>await(o -> api.listMovingOrders(0, 10, 0, o)).getData();
        assertTrue(open.stream().anyMatch(o -> id.equals(o.getOrderId())));
        AppDriver.<DZBaseResponse>await(o -> api.cancelMovingOrder(id, 3, o));
        List<RemoverOderListBean> cancelled = AppDriver.<DZBaseResponse<List<RemoverOderListBean>>>await(o -> api.listMovingOrders(0, 10, 3, o)).getData();
        assertTrue(cancelled.stream().anyMatch(o -> id.equals(o.getOrderId())));
    }
}
