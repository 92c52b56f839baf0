package brarolin.dz.ep.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.pay.base.PayChannel;
import brarolin.dz.ep.R;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.api.EPOrderJobsTest;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.EPOrderGoingResultBean;
import brarolin.dz.ep.bean.order.EPOrderInfoBean;
import brarolin.dz.ep.bean.order.EPOrderPayResultBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;

/** The pay screen pays a trip the way its rule says. */
@RunWith(RobolectricTestRunner.class)
public class EPWaitingPayActivityTest {

    @Test
    public void tripUnderThePersonalRuleIsPaidFromTheBalanceAndDone() {
        Activity pay = personalTripToPay(100);
        // The balance covers the fare, so the dialog picks it alone.
        Screens.tap(Screens.dialog().findViewById(R.id.tv_confirm));
        assertTrue("paid", Screens.waitFor(pay::isFinishing, 10000));
        assertEquals(70.0, TestBackend.server().wallet(AppDriver.PHONE).getDoubleValue("balance"), 0.001);
        assertEquals(0, AppDriver.<BaseResponse<EPOrderGoingResultBean>>await(new OrderApi()::getGoingOrder).getData().getUnFinishOrderNum());
    }

    @Test
    public void leavingWeChatPayWithoutAResultKeepsThePayScreenAndTheTripUnpaid() {
        Activity pay = personalTripToPay(0);
        String orderId = pay.getIntent().getStringExtra("orderId");
        // No balance, so a third party pays it all: the user picks WeChat.
        RecyclerView payTypes = Screens.dialog().findViewById(R.id.third_pay_view).findViewById(R.id.rv_common);
        Screens.tap(IntStream.range(0, payTypes.getChildCount()).mapToObj(payTypes::getChildAt)
                .filter(row -> Screens.texts(row).contains("微信支付")).findFirst().get().findViewById(R.id.ll_item_pay_type));
        Screens.tap(Screens.dialog().findViewById(R.id.tv_confirm));
        Intent[] weChat = new Intent[1];
        assertTrue(Screens.describe(pay), Screens.waitFor(() -> (weChat[0] = Screens.nextStarted()) != null, 10000));
        assertEquals(PayChannel.WEIXIN, weChat[0].getSerializableExtra("extra_channel"));

        // The user backs out of WeChat's entry, which closes with no result data.
        Activity entry = Screens.open(weChat[0]);
        entry.onBackPressed();
        shadowOf(pay).receiveResult(weChat[0], shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        Screens.settle(1000);
        assertFalse(pay.isFinishing());
        assertFalse(TestBackend.server().order(orderId).getBooleanValue("paid"));
    }

    @Test
    public void alipayPickedForTheFareAsksTheServerForAlipay() {
        Activity pay = personalTripToPay(0);
        // No balance, so Alipay, the first pay way, is picked for the whole fare of 30.
        Screens.tap(Screens.dialog().findViewById(R.id.tv_confirm));
        Intent[] started = new Intent[1];
        assertTrue(Screens.describe(pay), Screens.waitFor(() -> (started[0] = Screens.nextStarted()) != null, 10000));
        assertEquals(PayChannel.ALI, started[0].getSerializableExtra("extra_channel"));
        assertEquals("30.0", started[0].getBundleExtra("EXTRA_BUNDLE").<EPOrderPayResultBean>getParcelable("json").getAliPay());
    }

    /** Logs in, has a trip under the personal rule reach "to pay" with the given balance, and opens its pay screen with PersonalPayDialog. */
    private static Activity personalTripToPay(int balance) {
        AppDriver.logIn();
        TestBackend.server().closeOpenOrders(AppDriver.PHONE);
        TestBackend.server().wallet(AppDriver.PHONE).put("balance", balance);
        EPStandardListBean personal = AppDriver.<BaseResponse<List<EPStandardListBean>>>await(o -> new EPOrderApi().getStandardRules(1, "", "", o))
                .getData().stream().filter(rule -> !rule.isEnterprisePay()).findFirst().get();
        EPCreateOrderRequestBody body = new EPCreateOrderRequestBody();
        body.setStartAddr(EPOrderJobsTest.addr("人民广场", "31.2304", "121.4737"));
        body.setEndAddr(EPOrderJobsTest.addr("虹桥火车站", "31.1945", "121.3205"));
        body.setEstimatePrice(30.0);
        body.setRuleId(personal.getId());
        body.setEntPayMethod(personal.getEntPayMethod());
        String orderId = AppDriver.<BaseResponse<EPOrderInfoBean>>await(o -> new OrderApi().createOrder(body, RuntimeEnvironment.getApplication(), o))
                .getData().getOrderId();
        TestBackend.server().setOrderStatus(orderId, 1);
        TestBackend.server().setOrderStatus(orderId, 8);

        Activity pay = Screens.open(new Intent(RuntimeEnvironment.getApplication(), EPWaitingPayActivity.class).putExtra("orderId", orderId));
        assertTrue(Screens.describe(pay), Screens.waitFor(() -> ((FragmentActivity) pay).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PersonalPayDialog), 10000));
        return pay;
    }
}
