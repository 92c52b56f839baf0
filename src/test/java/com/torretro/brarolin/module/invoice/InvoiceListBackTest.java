package com.torretro.brarolin.module.invoice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
