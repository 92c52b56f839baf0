package com.torrofen.push.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torrofen.push.PushCallback;
import com.torrofen.push.PushDelegate;
import com.torrofen.push.model.DZMqttConfig;
import com.torrofen.push.model.DZPushMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

@RunWith(RobolectricTestRunner.class)
public class DZMqttServiceTest {
    private static final String TOPIC = "dzcx/p2p";

    @Test
    public void brokerMessageReachesThePushDispatcher() throws Exception {
        AppDriver.logIn();
        Application app = RuntimeEnvironment.getApplication();
        Object[] answer = new Object[1];
        new SysApi().getMqttConnInfo("320500", 2, new HttpObserver<BaseResponse<DZMqttConfig>>() {
            @Override
            public void onSuccess(BaseResponse<DZMqttConfig> response) {
                answer[0] = response.getData();
            }

            @Override
            public void dispatchError(ApiException e) {
                answer[0] = e;
            }
        });
        Screens.waitFor(() -> answer[0] != null, 10000);
        DZMqttConfig config = (DZMqttConfig) answer[0];
        String broker = "tcp://" + config.getEndPoint();
        MqttConnectOptions keep = new MqttConnectOptions();
        keep.setCleanSession(false);
        MqttClient session = new MqttClient(broker, config.getClientId(), new MemoryPersistence());
        session.connect(keep);
        session.subscribe(TOPIC, 1);
        session.disconnect();
        session.close();

        List<DZPushMessage> received = new CopyOnWriteArrayList<>();
        PushDelegate.init(app, false, recording(received, new CopyOnWriteArrayList<>()));
        MqttService mqtt = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), mqtt.onBind(new Intent()));
        DZMqttService service = new DZMqttService(config);
        assertTrue(Screens.waitFor(() -> service.getConnectStatus() == 2, 10000));

        String msgId = "m" + System.nanoTime();
        MqttClient publisher = new MqttClient(broker, "publisher-" + msgId, new MemoryPersistence());
        publisher.connect();
        publisher.publish(TOPIC, ("{\"extras\":{\"msgId\":\"" + msgId + "\",\"bizType\":\"sz_ok\"}}").getBytes(), 1, false);
        publisher.disconnect();
        publisher.close();
        assertTrue(Screens.waitFor(() -> !received.isEmpty(), 10000));
        DZPushMessage message = received.get(0);
        assertEquals(msgId, message.getMessageId());
        assertEquals(DZPushMessage.SOURCE_MQTT_MESSAGE, message.getSource());
        assertEquals("sz_ok", JSONObject.parseObject(message.getExtras()).getString("bizType"));
        service.shutdown();
    }

    @Test
    public void aRefusedConnectIsTriedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.pointApp(app);
        List<String> failures = new CopyOnWriteArrayList<>();
        PushDelegate.init(app, false, recording(new CopyOnWriteArrayList<>(), failures));
        int closedPort = TestBackend.freePort();
        DZMqttService service = new DZMqttService(new DZMqttConfig("key", "c" + System.nanoTime(), "127.0.0.1:" + closedPort, "inst", "token", "gps", "beat"));
        assertTrue(Screens.waitFor(() -> !failures.isEmpty(), 10000));
        assertTrue("no second connect after " + failures, Screens.waitFor(() -> failures.size() >= 2, 10000));
        service.shutdown();
    }

    /** A push callback that keeps the messages it receives and the state changes that failed. */
    private static PushCallback recording(List<DZPushMessage> received, List<String> failures) {
        return new PushCallback() {
            public void onRegistered(String clientId) {
            }

            public void onAliasResult(String alias, String result) {
            }

            public void onMessageReceived(DZPushMessage message) {
                received.add(message);
            }

            public void onStateChanged(String message, boolean success) {
                if (!success) {
                    failures.add(String.valueOf(message));
                }
            }

            public void onFailure(String message) {
            }
        };
    }
}
