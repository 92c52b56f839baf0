package com.torretro.brarolin.module.message.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.module.business.log2.ServiceCreator;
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

    /** Drags the list up past the footer's trigger distance, as a pull to load more does. */
    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
        for (int y = 680; y >= 100; y -= 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void aLoadMoreThatFailsIsAskedForAgain() throws Exception {
        AppDriver.logIn();
        String tag = "Msg" + System.nanoTime() + "-";
        for (int i = 0; i < 12; i++) {
            TestBackend.server().addMessage(AppDriver.PHONE, "T", tag + i);
        }
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class));
        RecyclerView rv = list.findViewById(R.id.recycleView);
        assertTrue(Screens.waitFor(() -> rv.getAdapter().getItemCount() == 10, 10000));
        rv.scrollToPosition(9);
        Screens.settle(200);
        // The network is down for this pull.
        String host = ServerConfig.getServerHost();
        ServiceCreator.clearCache();
        ServerConfig.setServerHost("http://127.0.0.1:" + TestBackend.freePort() + "/");
        pullUp(list.findViewById(R.id.refreshLayout));
        Screens.settle(2000);
        ServiceCreator.clearCache();
        ServerConfig.setServerHost(host);
        pullUp(list.findViewById(R.id.refreshLayout));
        // The oldest of the twelve is on page 2.
        assertTrue("page 2 skipped", Screens.waitFor(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return Screens.texts(rv).contains(tag + 0);
        }, 10000));
    }
}
