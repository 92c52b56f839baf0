// Stand-in for React Native's ToolbarClickEvent: a click on a toolbar item.
package com.facebook.react.views.toolbar.events;

import com.facebook.react.uimanager.events.Event;

public class ToolbarClickEvent extends Event {
    public ToolbarClickEvent(int viewId, int position) {
        super(viewId);
    }
}
