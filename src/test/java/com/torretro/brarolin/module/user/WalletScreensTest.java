package com.torretro.brarolin.module.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.user.ui.activity.AccountActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    @Test
    public void accountShowsTheBalanceAndItsRecords() {
        AppDriver.logIn();
        JSONObject wallet = TestBackend.server().wallet(AppDriver.PHONE);
        wallet.put("balance", 12.5);
        wallet.getJSONArray("list").clear();
        wallet.getJSONArray("list").add(new JSONObject().fluentPut("name", "充值").fluentPut("symbol", 0).fluentPut("money", 12.5));
        wallet.getJSONArray("list").add(new JSONObject().fluentPut("name", "支付").fluentPut("symbol", 1).fluentPut("money", 3.231));

        Activity account = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        Screens.waitFor(() -> Screens.texts(account.findViewById(R.id.btn_remain)).contains("12.50元"), 10000);
        assertTrue(Screens.describe(account), Screens.texts(account.findViewById(R.id.btn_remain)).contains("12.50元"));
        Screens.tap(account.findViewById(R.id.btn_remain));
        Activity remain = Screens.openNext(10000);
        Screens.waitFor(() -> remain.findViewById(R.id.mr_money) != null, 10000);
        List<String> texts = Screens.texts(remain.findViewById(R.id.recycleView));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("充值", "+12.50", "支付", "-3.24")));
    }
}
