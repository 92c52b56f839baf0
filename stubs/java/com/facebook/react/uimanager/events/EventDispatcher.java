// Stand-in for React Native's EventDispatcher: events are accepted, no JS receives them.
package com.facebook.react.uimanager.events;

public class EventDispatcher {
    public void dispatchEvent(Event event) {
    }
}
