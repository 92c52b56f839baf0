package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;

import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.module.business.log2.LogDBManager;
import com.ixdevan.module.business.log2.ObjectCache;
import com.tencent.mmkv.MMKV;
import com.torrofen.push.mqtt.DZMqttServiceManager;

import io.reactivex.schedulers.Schedulers;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingDeque;

import brarolin.dz.business.core.developer.DeveloperOptions;
import brarolin.dz.business.core.storage.store.AppConfigStore;
import stubserver.StubServer;

/** Starts the backend stand-in and a local mosquitto broker once per JVM, and points the app at them. */
public final class TestBackend {
    private static StubServer server;
    private static Process broker;

    private TestBackend() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                int mqttPort = freePort();
                String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
                broker = new ProcessBuilder(exe, "-p", String.valueOf(mqttPort)).redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                waitForPort(mqttPort);
                server = StubServer.start(0, mqttPort);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                server.stop();
                broker.destroy();
            }));
        }
        return server;
    }

    /** The app's own settings: the SDK host (ServerConfig) and the developer URL in AppConfigStore. */
    public static StubServer pointApp(Context context) {
        newProcess();
        String url = server().baseUrl();
        // The settings live in MMKV, which the app itself initialises in AppInitializer.init.
        MMKV.initialize(context);
        ServerConfig.setServerHost(url);
        AppConfigStore.getInstance().putValue(context, DeveloperOptions.urlKey, url);
        // Robolectric binds no service by itself: hand out the Paho MqttService's binder as Android would.
        Intent bind = new Intent(context, MqttService.class);
        IBinder binder = Robolectric.buildService(MqttService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
        return server;
    }

    /**
     * On a device every start is a new process: the previous test's MQTT client and Rx timers
     * stop, and ARouter's one-time init must run again for this test's application. The log queue
     * is new too, so the log writers that earlier tests' AppInitializer started wait on the old one
     * and write no more, and the previous test's log database is closed.
     */
    private static void newProcess() {
        Screens.deviceFrames();
        ObjectCache.getInstance().put("LOG_SAVE", new LinkedBlockingDeque<LogInfo>());
        DZMqttServiceManager.INSTANCE.stopService();
        Schedulers.shutdown();
        Schedulers.start();
        try {
            for (String name : new String[] {"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field hasInit = Class.forName(name).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            Field logDb = LogDBManager.class.getDeclaredField("dbHelper");
            logDb.setAccessible(true);
            SQLiteOpenHelper previous = (SQLiteOpenHelper) logDb.get(LogDBManager.getInstance());
            if (previous != null) {
                previous.close();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static void waitForPort(int port) {
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
        throw new IllegalStateException("mosquitto did not start on port " + port);
    }
}
