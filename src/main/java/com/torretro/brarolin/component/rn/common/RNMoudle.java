package com.torretro.brarolin.component.rn.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/** A native module of the React pages, named after its class, that can send events to JavaScript. */
public abstract class RNMoudle extends ReactContextBaseJavaModule {

    public RNMoudle(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    /** Emits the event to JavaScript; nothing is sent while no JS engine runs. */
    protected void sendEvent(String eventName, WritableMap params) {
        if (!getReactApplicationContext().hasActiveCatalystInstance()) {
            return;
        }
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        if (emitter != null) {
            emitter.emit(eventName, params);
        }
    }
}
