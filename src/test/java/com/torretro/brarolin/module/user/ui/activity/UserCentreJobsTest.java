package com.torretro.brarolin.module.user.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.common.ui.activity.DownLoadVersionActivity;
import brarolin.dz.business.common.ui.activity.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    private static Activity userCentre() {
        AppDriver.logIn();
        MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.settle(2000);
        while (Screens.nextStarted() != null) {
            // screens the main page opened by itself (ads, notices, its real-name prompt) are not part of these jobs
        }
        Screens.tap(main.findViewById(R.id.icon_toUserCenter));
        Activity centre = Screens.openNext(5000);
        Screens.settle(1000);
        return centre;
    }

    @Test
    public void inviteBannerOpensTheInvitePageWithTheUsersShareLink() {
        Activity centre = userCentre();
        View banner = centre.findViewById(R.id.rl_invite_friends);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Screens.tap(banner);
        Intent[] page = new Intent[1];
        assertTrue(Screens.waitFor(() -> (page[0] = Screens.nextStarted()) != null, 10000));
        assertEquals(WebActivity.class.getName(), page[0].getComponent().getClassName());
        String host = TestBackend.server().baseUrl();
        assertTrue(page[0].getStringExtra(WebActivity.EXTRA_URL).startsWith(host));
        String shareUrl = JSONObject.parseObject(page[0].getStringExtra(WebActivity.EXTRA_SHARE_JSON)).getString("share_url");
        assertTrue(shareUrl, shareUrl.startsWith(host + "page/invite?code="));
        Activity web = Screens.open(page[0]);
        assertTrue(Screens.describe(web), Screens.texts(web.getWindow().getDecorView()).contains("分享"));
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndDownloadedFromIt() throws Exception {
        TestBackend.server().settings().put("newestVersion", "2.1");
        try {
            Activity centre = userCentre();
            assertEquals(View.VISIBLE, centre.findViewById(R.id.setting_point).getVisibility());
            Screens.tap(centre.findViewById(R.id.rl_setting));
            Activity settings = Screens.openNext(5000);
            Screens.waitFor(() -> Screens.texts(settings.getWindow().getDecorView()).toString().contains("发现新版本"), 10000);
            Screens.tap(settings.findViewById(R.id.tv_version));
            Activity download = Screens.openNext(5000);
            assertTrue(String.valueOf(download), download instanceof DownLoadVersionActivity);
            assertTrue(Screens.describe(download), Screens.texts(download.getWindow().getDecorView()).contains("V2.1"));
            Screens.tap(download.findViewById(R.id.bt_nowDownLoad));
            Intent[] install = new Intent[1];
            assertTrue(Screens.waitFor(() -> (install[0] = Screens.nextStarted()) != null, 10000));
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            String got = new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), StandardCharsets.UTF_8);
            assertEquals("app package brarolin-2.1.apk", got);
        } finally {
            TestBackend.server().settings().put("newestVersion", "1.0");
        }
    }

    @Test
    public void aPackageTheServerDoesNotHaveIsNotInstalled() {
        JSONObject update = new JSONObject().fluentPut("st", 1).fluentPut("dec", "new").fluentPut("ver", "2.1")
                .fluentPut("ul", TestBackend.server().baseUrl() + "missing/brarolin-2.1.apk");
        Activity download = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DownLoadVersionActivity.class)
                .putExtra("json", update.toJSONString()));
        View button = download.findViewById(R.id.bt_nowDownLoad);
        Screens.tap(button);
        Intent[] install = new Intent[1];
        assertTrue(Screens.waitFor(() -> (install[0] = Screens.nextStarted()) != null || button.getVisibility() == View.VISIBLE, 10000));
        assertNull(String.valueOf(install[0]), install[0]);
    }

    @Test
    public void exchangedCouponIsDrawnInTheCouponList() {
        String code = "TC" + System.nanoTime() % 100000000, name = "Voucher " + code;
        TestBackend.server().addCouponCode(code, new JSONObject().fluentPut("name", name).fluentPut("businessType", 1)
                .fluentPut("couponReduceType", 1).fluentPut("couponDiscount", 8).fluentPut("days", 15));
        Activity centre = userCentre();
        Screens.tap(centre.findViewById(R.id.btn_coupon));
        Activity coupons = Screens.openNext(5000);
        Screens.tap(coupons.findViewById(R.id.rl_right));
        View exchange = Screens.dialog().getWindow().getDecorView();
        ((EditText) exchange.findViewById(R.id.et_exchangeCode)).setText(code);
        Screens.tap(exchange.findViewById(R.id.rl_head_text_button));
        assertTrue(Screens.waitFor(() -> Screens.dialog() != null && Screens.dialog().findViewById(R.id.iv_close) != null, 10000));
        Dialog done = Screens.dialog();
        assertTrue(Screens.texts(done.getWindow().getDecorView()).contains("8.0折"));
        Screens.tap(done.findViewById(R.id.iv_close));
        assertTrue(Screens.describe(coupons), Screens.waitFor(() -> Screens.texts(coupons.getWindow().getDecorView()).contains(name), 10000));
    }
}
