package com.torretro.brarolin.api;

import static org.junit.Assert.assertTrue;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.MovingNewOrderRequestBody;
import com.torretro.brarolin.model.vo.result.MovingNewOrderBean;
import com.torretro.brarolin.model.vo.result.RemoverOderListBean;
import com.torretro.brarolin.util.UrlUtils;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.core.http.exception.ApiException;

@RunWith(RobolectricTestRunner.class)
public class MovingOrderApiTest {

    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<BaseStateSubscriber<T>> call) {
        Object[] result = new Object[1];
        call.accept(new BaseStateSubscriber<T>() {
            @Override
            public void onSuccess(T t) {
                result[0] = t;
            }

            @Override
            public void dispatchError(ApiException e) {
                result[0] = e;
            }
        });
        Screens.waitFor(() -> result[0] != null, 10000);
        if (result[0] instanceof ApiException) {
            throw new AssertionError(((ApiException) result[0]).message);
        }
        return (T) result[0];
    }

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
        String id = MovingOrderApiTest.<MovingNewOrderBean>await(o -> api.createMovingOrder(body, o)).getOrderId();

        List<RemoverOderListBean> open = MovingOrderApiTest.<DZBaseResponse<List<RemoverOderListBean>>>await(o -> api.listMovingOrders(0, 10, 0, o)).getData();
        assertTrue(open.stream().anyMatch(o -> id.equals(o.getOrderId())));
        MovingOrderApiTest.<DZBaseResponse>await(o -> api.cancelMovingOrder(id, 3, o));
        List<RemoverOderListBean> cancelled = MovingOrderApiTest.<DZBaseResponse<List<RemoverOderListBean>>>await(o -> api.listMovingOrders(0, 10, 3, o)).getData();
        assertTrue(cancelled.stream().anyMatch(o -> id.equals(o.getOrderId())));
    }
}
