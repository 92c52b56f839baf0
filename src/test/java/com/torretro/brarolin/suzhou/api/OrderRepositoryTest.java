package com.torretro.brarolin.suzhou.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torretro.brarolin.suzhou.bean.OrderCancelResultBean;
import com.torretro.brarolin.suzhou.bean.OrderCreateResultBean;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;

import java.math.BigDecimal;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

@RunWith(RobolectricTestRunner.class)
public class OrderRepositoryTest {

    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<HttpObserver<T>> call) {
        Object[] result = new Object[1];
        call.accept(new HttpObserver<T>() {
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
        OrderCreateResultBean created = await(o -> repository.createOrder(new BaseRequestBody(body).toRequestBody(), o));
        String orderId = created.getData().getOrderId();
        assertEquals("Start", TestBackend.server().order(orderId).getJSONObject("startAddr").getString("addr"));

        BaseResponse<OrderDetailBean> detail = await(o -> repository.getOrderDetail(orderId, o));
        assertEquals("Start", detail.getData().getStartPlace());
        assertEquals((int) TestBackend.server().order(orderId).getInteger("status"), detail.getData().getStatus());

        BaseResponse<OrderCancelResultBean> cancelled = await(o -> repository.cancelOrder(orderId, o));
        assertTrue(cancelled.isSuccess());
        detail = await(o -> repository.getOrderDetail(orderId, o));
        assertEquals(3, detail.getData().getStatus());
    }
}
