package brarolin.dz.ep.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apptest.AppDriver;
import apptest.Screens;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.ep.api.EPOrderJobsTest;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.order.EPCostCenterBean;
import brarolin.dz.ep.bean.order.PricingPackageBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.pay.ui.EPWaitingPayActivity;
import brarolin.dz.ep.tailoredtaxi.callcar.EPTailoredCarCallCarActivity;
import brarolin.dz.ep.tailoredtaxi.callcar.TailoredCallCarPresenterTest;
import brarolin.dz.ep.ui.order.EPCarExplainActivity;
import brarolin.dz.ep.ui.order.EPCharterChooseCarTypeActivity;
import brarolin.dz.ep.ui.order.EPCharterInfoConfirmActivity;
import brarolin.dz.ep.ui.order.EPCostCenterActivity;
import brarolin.dz.ep.ui.order.EPExportTripActivity;
import brarolin.dz.ep.ui.order.EPMonitorSeatActivity;
import brarolin.dz.ep.ui.order.EPOrderActivity;
import brarolin.dz.ep.ui.order.EPOrderDetailActivity;
import brarolin.dz.ep.ui.order.EPSearchCarActivity;
import brarolin.dz.ep.ui.user.EPCommonAddrActivity;
import brarolin.dz.ep.ui.user.EPGoingListActivity;
import brarolin.dz.ep.ui.user.EPOrderListActivity;
import brarolin.dz.ep.ui.user.EPSettingActivity;
import brarolin.dz.ep.ui.user.EPStandardActivity;
import brarolin.dz.ep.ui.user.EPStandardDetailActivity;
import brarolin.dz.ep.ui.user.EPUserCenterActivity;

/** Every enterprise activity that the manifest declares opens with its layout, given the extras its onCreate reads. */
@RunWith(RobolectricTestRunner.class)
public class EPActivitiesTest {

    @Test
    public void everyDeclaredActivityOpens() {
        AppDriver.logIn();
        String orderId = EPOrderJobsTest.createOrder(42.5);
        AddrInfoBean start = EPOrderJobsTest.addr("人民广场", "31.2304", "121.4737");
        AddrInfoBean end = EPOrderJobsTest.addr("虹桥火车站", "31.1945", "121.3205");
        PricingPackageBean.PricingPackageCarBean pricing = new PricingPackageBean.PricingPackageCarBean();
        pricing.setPrice(12345);
        EPCreateOrderRequestBody charter = new EPCreateOrderRequestBody();
        charter.setStartAddr(start);
        charter.setEndAddr(end);
        charter.setRuleId(1);
        charter.setPricingRule(pricing);
        EPStandardListBean standard = new Gson().fromJson("{\"id\":1,\"name\":\"通用用车制度\",\"entPayMethod\":1}", EPStandardListBean.class);

        Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<>();
        screens.put(EPMainActivity.class, new Intent());
        screens.put(EPApplyActivity.class, new Intent());
        screens.put(EPSelectAddressActivity.class, new Intent().putExtra("extra_type", AddrInfoBean.Type.UP.value).putExtra("extra_city", "上海市"));
        screens.put(EPTailoredCarCallCarActivity.class, TailoredCallCarPresenterTest.callCarIntent());
        screens.put(EPCarExplainActivity.class, new Intent().putExtra("extra_explain_key", new CarExplainInfoEntity()));
        screens.put(EPCharterChooseCarTypeActivity.class, new Intent().putExtra("charter_info", charter));
        screens.put(EPCharterInfoConfirmActivity.class, new Intent().putExtra("charter_info_key", charter));
        screens.put(EPCostCenterActivity.class, new Intent().putExtra("cost_center_key", 0)
                .putExtra("cost_center_list_key", new ArrayList<>(Arrays.asList(new EPCostCenterBean()))));
        screens.put(EPExportTripActivity.class, new Intent());
        screens.put(EPMonitorSeatActivity.class, new Intent().putExtra("orderId", orderId));
        screens.put(EPOrderActivity.class, new Intent().putExtra("orderId", orderId));
        screens.put(EPOrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        screens.put(EPSearchCarActivity.class, new Intent().putExtra("mOrderId", orderId)
                .putIntegerArrayListExtra("dispatchTypes", new ArrayList<>(Arrays.asList(1))));
        screens.put(EPWaitingPayActivity.class, new Intent().putExtra("orderId", orderId));
        screens.put(EPCommonAddrActivity.class, new Intent());
        screens.put(EPGoingListActivity.class, new Intent());
        screens.put(EPOrderListActivity.class, new Intent());
        screens.put(EPSettingActivity.class, new Intent());
        screens.put(EPStandardActivity.class, new Intent());
        screens.put(EPStandardDetailActivity.class, new Intent().putExtra("extra_standard_detail", standard));
        screens.put(EPUserCenterActivity.class, new Intent());

        StringBuilder failures = new StringBuilder();
        for (Map.Entry<Class<? extends Activity>, Intent> e : screens.entrySet()) {
            try {
                ActivityController<? extends Activity> c = Robolectric.buildActivity(e.getKey(), e.getValue()).setup();
                Screens.settle(300);
                if (((ViewGroup) c.get().findViewById(android.R.id.content)).getChildCount() == 0) {
                    failures.append(e.getKey().getSimpleName()).append(": no layout\n");
                }
                c.pause().stop().destroy();
            } catch (Throwable t) {
                failures.append(e.getKey().getSimpleName()).append(": ").append(t).append(" at ")
                        .append(t.getStackTrace().length > 0 ? t.getStackTrace()[0] : "").append('\n');
                t.printStackTrace();
            }
        }
        assertTrue(failures.toString(), failures.length() == 0);
    }
}
