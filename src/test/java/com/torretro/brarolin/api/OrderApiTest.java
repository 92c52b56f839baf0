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
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.exception.ApiException;

@RunWith(RobolectricTestRunner.class)
public class OrderApiTest {

    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<HttpObserver<T>> call) {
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
    public void orderShowsInTheListAndItsDetail() {
        AppDriver.logIn();
        OrderRequestBody body = new OrderRequestBody();
        body.setStartGps("120.58,31.30");
        body.setEndGps("120.62,31.32");
        body.setStartPlace("Start");
        body.setEndPlace("End");
        OrderCreateResultBean created = await(o -> new OrderRepository().createOrder(new BaseRequestBody(body).toRequestBody(), o));
        String orderId = created.getData().getOrderId();

        OrderApi api = new OrderApi();
        DZBaseResponse<List<OrderListItemBean>> list = await(o -> api.getOrderList(1, 1, 0, (BaseStateSubscriber) o));
        assertTrue(list.getData().stream().anyMatch(i -> orderId.equals(i.getOrderId()) && "Start".equals(i.getStartPlace())));
        DZBaseResponse<OrderDetailRequestBean> detail = await(o -> api.getOrderDetail(orderId, (BaseStateSubscriber) o));
        assertEquals(orderId, detail.getData().getOrderId());
        assertEquals((int) TestBackend.server().order(orderId).getInteger("status"), detail.getData().getStatus());
    }
}
