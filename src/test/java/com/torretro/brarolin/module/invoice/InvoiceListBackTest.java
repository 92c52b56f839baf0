package com.torretro.brarolin.module.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apptest.AppDriver;
import apptest.Screens;

@RunWith(RobolectricTestRunner.class)
public class InvoiceListBackTest {

    @Test
    public void titleBackClosesTheOlderInvoiceList() {
        AppDriver.logIn();
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InvoiceListActivity.class));
        Screens.settle(500);
        Screens.tap(((BaseActivity) list).backButton);
        assertTrue(list.isFinishing());
    }

    @Test
    public void pullingTheInvoiceRecordsAsksTheServerAgain() throws Exception {
        ActivityController<com.torretro.dazhongwl.slidingmenu.activity.InvoiceListActivity> controller =
                Robolectric.buildActivity(com.torretro.dazhongwl.slidingmenu.activity.InvoiceListActivity.class);
        controller.get().setTheme(android.R.style.Theme_Holo_Light);
        Activity records = controller.setup().get();
        Screens.waitFor(() -> ShadowToast.shownToastCount() > 0, 15000);
        ShadowToast.reset();
        InvoiceScreensTest.pullDown(records.findViewById(R.id.il_lv));
        Screens.waitFor(() -> ShadowToast.shownToastCount() > 0, 15000);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
