package com.torretro.brarolin.module.message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.api.MessageApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.SelectMessageListResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static boolean readAtBackend(String text) {
        SelectMessageListResultBean[] list = new SelectMessageListResultBean[1];
        new MessageApi().getMessageList(1, new BaseStateSubscriber<SelectMessageListResultBean>() {
            @Override
            public void onSuccess(SelectMessageListResultBean bean) {
                list[0] = bean;
            }
        });
        Screens.waitFor(() -> list[0] != null, 10000);
        return list[0].getData().stream().anyMatch(m -> text.equals(m.getDescription()) && m.isWhetherRead());
    }

    @Test
    public void heldMessageShowsInTheListAndOpeningItMarksItRead() {
        AppDriver.logIn();
        String text = "Msg" + System.nanoTime();
        TestBackend.server().addMessage(AppDriver.PHONE, "T", text);
        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        Screens.tap(center.findViewById(R.id.rl_notice));
        Activity list = Screens.openNext(5000);
        RecyclerView rv = list.findViewById(R.id.recycleView);
        assertTrue(Screens.describe(list), Screens.waitFor(() -> rv.getChildCount() > 0 && Screens.texts(rv.getChildAt(0)).contains(text), 10000));
        Screens.tap(rv.getChildAt(0));
        Activity details = Screens.openNext(5000);
        assertEquals(text, ((TextView) details.findViewById(R.id.md_content)).getText().toString());
        assertTrue(Screens.waitFor(() -> readAtBackend(text), 5000));
    }
}
