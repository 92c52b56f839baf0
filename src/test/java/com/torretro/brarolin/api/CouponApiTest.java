package com.torretro.brarolin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.ExchangeCouponsResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.TestBackend;
import apptest.Screens;
import brarolin.dz.business.core.http.exception.ApiException;

@RunWith(RobolectricTestRunner.class)
public class CouponApiTest {

    private static Object exchange(String code) {
        Object[] result = new Object[1];
        new CouponApi().exchangeCoupon(code, new BaseStateSubscriber<ExchangeCouponsResultBean>() {
            @Override
            public void onSuccess(ExchangeCouponsResultBean bean) {
                result[0] = bean;
            }

            @Override
            public void dispatchError(ApiException e) {
                result[0] = e;
            }
        });
        Screens.waitFor(() -> result[0] != null, 10000);
        return result[0];
    }

    @Test
    public void heldCouponCodeIsExchangedOnceAndAnUnknownOneIsRefused() {
        AppDriver.logIn();
        String code = "TAPP" + System.nanoTime() % 100000000;
        TestBackend.server().addCouponCode(code, new JSONObject().fluentPut("name", "Taxi 5").fluentPut("valiableMoney", 5).fluentPut("days", 30));
        assertEquals("兑换码无效", ((ExchangeCouponsResultBean) exchange(code + "X")).getMessage());
        ExchangeCouponsResultBean bean = (ExchangeCouponsResultBean) exchange(code);
        assertEquals("0", bean.getSuccess());
        assertEquals("出租车优惠券", bean.getBusinessTypeStr());
        assertEquals("5元", bean.getCouponMoney());
        ExchangeCouponsResultBean again = (ExchangeCouponsResultBean) exchange(code);
        assertFalse(again.isSuccess());
        assertEquals("兑换码已使用", again.getMessage());
    }
}
