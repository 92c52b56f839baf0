package com.torretro.brarolin.module.common.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.brarolin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;

@RunWith(RobolectricTestRunner.class)
public class CommonUseAddressTest {

    @Test
    public void pickedHomeAddressIsSavedAndShownAgain() {
        AppDriver.logIn();
        Activity addresses = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CommonUseAddressActivity.class));
        Screens.tap(addresses.findViewById(R.id.rl_home));
        Activity picker = Screens.openNext(5000);
        // The user types once the picker's saved addresses have come in, which redraws its list.
        Screens.settle(1500);
        String place = "Home" + System.nanoTime() % 100000;
        ((EditText) picker.findViewById(R.id.et_adr)).setText(place);
        ViewGroup results = picker.findViewById(R.id.lv_address);
        assertTrue(Screens.describe(picker), Screens.waitFor(() -> results.getChildCount() > 0, 10000));
        Screens.tap(results.getChildAt(0));
        Screens.settle(300);
        shadowOf(addresses).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TextView home = addresses.findViewById(R.id.tv_home_address);
        assertTrue(Screens.describe(addresses), Screens.waitFor(() -> home.getText().toString().endsWith(place), 10000));
        Activity again = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CommonUseAddressActivity.class));
        assertTrue(Screens.waitFor(() -> ((TextView) again.findViewById(R.id.tv_home_address)).getText().toString().endsWith(place), 10000));
    }
}
