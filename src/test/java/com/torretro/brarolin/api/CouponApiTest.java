package com.torretro.brarolin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.item.CouponBean;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;
import com.torretro.brarolin.model.vo.requestbody.PayCouponsListRequesBody;
import com.torretro.brarolin.model.vo.result.ExchangeCouponsResultBean;
import com.torretro.brarolin.module.coupon.ui.activity.CouponCostActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void unmarkingThePreselectedCouponHandsBackNoCoupon() {
        AppDriver.logIn();
        String code = "TSEL" + System.nanoTime() % 100000000;
        TestBackend.server().addCouponCode(code, new JSONObject().fluentPut("name", code).fluentPut("valiableMoney", 5).fluentPut("days", 30));
        exchange(code);
        PayCouponsListRequesBody body = new PayCouponsListRequesBody(0, "30", 1);
        List<PayCanUserCouponsBean> usable = AppDriver.<DZBaseResponse<CouponBean<PayCanUserCouponsBean>>>await(
                o -> new CouponApi().getPayCoupons(body, o)).getData().getData();
        int row = 0;
        while (!code.equals(usable.get(row).getName())) {
            row++;
        }
        // The pay dialog opens the list with the coupon it has chosen; the user taps that coupon to unmark it and goes back.
        Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CouponCostActivity.class)
                .putExtra("extra_coupon_id", usable.get(row).getId()).putExtra("extra_paycoupon_reques", body));
        RecyclerView list = page.findViewById(R.id.recycleView);
        int at = row;
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(at) != null, 10000));
        Screens.tap(list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.rl_root));
        Screens.tap(page.findViewById(R.id.rl_left));
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getResultIntent().getSerializableExtra("extra_data"));
    }
}
