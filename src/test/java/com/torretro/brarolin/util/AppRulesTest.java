package com.torretro.brarolin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.net.oldnet.ContactItemInterface;
import com.torretro.brarolin.model.vo.oldBean.CityItem;
import com.torretro.brarolin.module.common.adapter.CityAdapter;
import com.torretro.brarolin.model.vo.result.CBBean;
import com.torretro.brarolin.model.vo.result.ExchangeCouponsResultBean;
import com.torretro.brarolin.suzhou.activity.MovingCarActivity;
import com.torretro.brarolin.suzhou.activity.OrderDetailActivity;
import com.torretro.brarolin.suzhou.activity.SearchCarActivity;
import com.torretro.brarolin.widget.TailoredSearchCarBottomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apptest.AppDriver;
import apptest.Screens;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    @Test
    public void orderStateOpensItsScreen() {
        AppDriver.agreedBefore();
        Application app = RuntimeEnvironment.getApplication();
        Class<?>[] screens = {SearchCarActivity.class, MovingCarActivity.class, OrderDetailActivity.class, null, SearchCarActivity.class, null};
        for (int status = 0; status < screens.length; status++) {
            while (Screens.nextStarted() != null) {
            }
            AppNavigator.openOrderByStatus(app, status, "o" + status);
            Intent started = Screens.nextStarted();
            if (screens[status] == null) {
                assertNull("status " + status, started);
            } else {
                assertEquals("status " + status, screens[status].getName(), started.getComponent().getClassName());
                assertEquals("o" + status, started.getStringExtra("orderId"));
                assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            }
        }
    }

    @Test
    public void cityListShowsEachSectionHeaderOnceAboveItsCities() {
        List<ContactItemInterface> cities = new ArrayList<>(Arrays.asList(new CityItem("北京", "beijing"),
                new CityItem("保定", "Baoding"), new CityItem("安庆", "anqing"), new CityItem("重庆", "重庆")));
        CityAdapter adapter = new CityAdapter(RuntimeEnvironment.getApplication(), R.layout.city_item, cities);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView header = adapter.getView(i, null, null).findViewById(R.id.sectionTextView);
            rows.add((header.getVisibility() == android.view.View.VISIBLE ? header.getText() + " " : "") + adapter.getItem(i).getDisplayInfo());
        }
        assertEquals(Arrays.asList("# 重庆", "A 安庆", "B 保定", "北京"), rows);
    }

    @Test
    public void pricesAndFeesFormat() {
        TailoredSearchCarBottomView view = new TailoredSearchCarBottomView(RuntimeEnvironment.getApplication());
        assertEquals("30~45", view.formatPriceRange(3000, 4500));
        assertEquals("30", view.formatPriceRange(3000, 3000));
        assertEquals("13~45", view.formatPriceRange(1250, 4549));

        Gson gson = new Gson();
        ExchangeCouponsResultBean coupon = gson.fromJson("{\"businessType\":4,\"couponReduceType\":0,\"valiableMoney\":12.5}", ExchangeCouponsResultBean.class);
        assertEquals("出租车优惠券", coupon.getBusinessTypeStr());
        assertEquals("12.5元", coupon.getCouponMoney());
        coupon = gson.fromJson("{\"businessType\":6,\"couponReduceType\":1,\"couponDiscount\":8}", ExchangeCouponsResultBean.class);
        assertEquals("专车优惠券", coupon.getBusinessTypeStr());
        assertEquals("8.0折", coupon.getCouponMoney());
        coupon.setBusinessType(2);
        assertEquals("不限车型优惠券", coupon.getBusinessTypeStr());
        coupon.setBusinessType(7);
        assertEquals("接送机优惠券", coupon.getBusinessTypeStr());
        coupon.setBusinessType(9);
        assertEquals("", coupon.getBusinessTypeStr());

        assertTrue(gson.fromJson("{\"success\":\"0\",\"data\":{\"status\":\"SUCCESS\"}}", CBBean.class).isSuccess());
        assertFalse(gson.fromJson("{\"success\":\"1\",\"data\":{\"status\":\"SUCCESS\"}}", CBBean.class).isSuccess());
        CBBean paying = gson.fromJson("{\"success\":\"0\",\"msg\":\"m\",\"data\":{\"status\":\"PAYING\"}}", CBBean.class);
        assertFalse(paying.isSuccess());
        assertEquals("支付处理中", paying.getMessage());
        CBBean failed = gson.fromJson("{\"success\":\"0\",\"msg\":\"m\",\"data\":{\"status\":\"PAYFAILURE\"}}", CBBean.class);
        assertFalse(failed.isSuccess());
        assertEquals("支付失败", failed.getMessage());
        CBBean empty = gson.fromJson("{\"success\":\"0\",\"msg\":\"m\"}", CBBean.class);
        assertFalse(empty.isSuccess());
        assertEquals("m", empty.getMessage());
    }
}
