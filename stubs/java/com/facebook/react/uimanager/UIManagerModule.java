// Stand-in for React Native's UIManagerModule.
package com.facebook.react.uimanager;

import com.facebook.react.uimanager.events.EventDispatcher;

public class UIManagerModule {
    private final EventDispatcher eventDispatcher = new EventDispatcher();

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }
}
