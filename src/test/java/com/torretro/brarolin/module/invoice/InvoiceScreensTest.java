package com.torretro.brarolin.module.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceActivity;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceCenterActivity;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceDetailActivity;
import com.torretro.brarolin.module.invoice.ui.adapter.InvoiceOrderAdapter;
import com.torretro.brarolin.module.invoice.ui.widget.CommonEditView;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class InvoiceScreensTest {

    private static Activity tap(Activity a, int id) {
        Screens.tap(a.findViewById(id));
        return Screens.openNext(10000);
    }

    private static String submit(Activity form, String name, String taxId, String email) {
        ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_id)).setText(taxId);
        ((TextView) form.findViewById(R.id.et_email)).setText(email);
        Screens.tap(form.findViewById(R.id.btn_submit));
        Screens.settle(100);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in and places a trip that is then paid; returns its order id. */
    private static String paidTrip() {
        AppDriver.logIn();
        OrderRequestBody body = new OrderRequestBody();
        body.setStartGps("120.58,31.30");
        body.setEndGps("120.62,31.32");
        String orderId = AppDriver.placeOrder(body);
        TestBackend.server().setOrderStatus(orderId, 2);
        return orderId;
    }

    @Test
    public void paidOrderIsInvoicedAndShowsInHistory() {
        String orderId = paidTrip();

        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InvoiceCenterActivity.class));
        Activity route = tap(center, R.id.btn_invoice_electron);
        Screens.waitFor(() -> route.findViewById(R.id.cb_select) != null, 10000);
        Screens.tap(route.findViewById(R.id.cb_select));
        Activity form = tap(route, R.id.ll_bottom);
        Screens.settle(1000);
        String company = "Co" + orderId;
        submit(form, company, "91310000MA1FL1234X", "a@b.cn");
        Screens.tap(Screens.dialog().findViewById(R.id.positiveButton));
        Screens.waitFor(form::isFinishing, 10000);
        assertEquals(InvoiceDetailActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(TestBackend.server().order(orderId).getBooleanValue("invoiced"));

        Activity history = tap(center, R.id.btn_invoice_history);
        Screens.waitFor(() -> Screens.texts(history.findViewById(R.id.recycleView)).contains(company), 10000);
        List<String> texts = Screens.texts(history.findViewById(R.id.recycleView));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(company, "电子发票")));
    }

    /**
     * Drags the list down past the spinner's trigger distance, as a pull to refresh does. Robolectric
     * draws no frames, so the spinner's animation is ended here as its last frame would end it.
     */
    static void pullDown(ViewGroup layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(layout.getChildAt(i));
            }
        }
    }

    @Test
    public void aPullThatFindsNoTripsLeftDropsTheSelectedOnes() throws Exception {
        paidTrip();

        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InvoiceCenterActivity.class));
        Activity route = tap(center, R.id.btn_invoice_electron);
        Screens.waitFor(() -> route.findViewById(R.id.cb_select) != null, 10000);
        RecyclerView list = route.findViewById(R.id.recycleView);
        InvoiceOrderAdapter orders = (InvoiceOrderAdapter) list.getAdapter();
        orders.checkAll(true);
        assertTrue(route.findViewById(R.id.ll_bottom).isEnabled());
        // Meanwhile the listed trips are invoiced elsewhere, so the next fetch finds none.
        for (String id : new ArrayList<>(orders.getOrderIds())) {
            TestBackend.server().order(id).put("invoiced", true);
        }
        pullDown(route.findViewById(R.id.srl_content));
        assertTrue("invoiced trips still listed", Screens.waitFor(() -> orders.getItemCount() == 0, 10000));
        assertFalse("confirm bar still active", route.findViewById(R.id.ll_bottom).isEnabled());
    }

    @Test
    public void incompleteElectronicInvoiceIsRefusedWithItsMessage() {
        AppDriver.logIn();
        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class)
                .putExtra("INVOICE_TYPE", INVOICE_TYPE.ELECTRON).putExtra("INVOICE_MONEY", 20.0)
                .putStringArrayListExtra("INVOICE_ORDERS", new ArrayList<>(Arrays.asList("1"))));
        Screens.settle(1000);
        assertEquals("请输入发票抬头", submit(form, "", "", "a@b.cn"));
        Screens.tap(form.findViewById(R.id.rb_other));
        assertEquals("请输入电子邮箱", submit(form, "Co", "", ""));
        submit(form, "Co", "", "a@b.cn");
        Screens.tap(Screens.dialog().findViewById(R.id.negativeButton));
        Screens.tap(form.findViewById(R.id.rb_company));
        assertEquals("请输入纳税人识别号", submit(form, "Co", "", "a@b.cn"));
    }

    @Test
    public void paperInvoiceIsSentWithItsRecipient() {
        String orderId = paidTrip();
        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class)
                .putExtra("INVOICE_TYPE", INVOICE_TYPE.PAPER).putExtra("INVOICE_MONEY", 20.0)
                .putStringArrayListExtra("INVOICE_ORDERS", new ArrayList<>(Arrays.asList(orderId))));
        Screens.settle(1000);
        for (int id : new int[] {R.id.et_name_paper, R.id.et_phone_paper, R.id.et_city_paper, R.id.et_addr_paper, R.id.et_zip_code_paper}) {
            ((CommonEditView) form.findViewById(id)).getEditText().setText("215000");
        }
        submit(form, "Co" + orderId, "91310000MA1FL1234X", "");
        Screens.tap(Screens.dialog().findViewById(R.id.positiveButton));
        assertTrue(Screens.waitFor(form::isFinishing, 10000));
        assertTrue(TestBackend.server().order(orderId).getBooleanValue("invoiced"));
    }
}
