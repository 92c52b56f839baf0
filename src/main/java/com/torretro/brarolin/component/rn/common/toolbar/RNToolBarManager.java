/*
 * Exposes RNToolBar to React Native as RNToolBarManager. JS props set the title, back arrow, right
 * button text and right arrow, and right-button taps go back to JS as toolbar click events.
 */
package com.torretro.brarolin.component.rn.common.toolbar;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.toolbar.events.ToolbarClickEvent;
import com.torretro.brarolin.R;

public class RNToolBarManager extends ViewGroupManager<RNToolBar> {


    private static final String REACT_NAME = "RNToolBarManager";

    /**
     * Overwritten by every createViewInstance call, so when several toolbars exist, the prop
     * setters all use the most recently created one's context.
     */
    private ThemedReactContext reactContext;

    @Override
    public String getName() {
        return REACT_NAME;
    }

    @Override
    protected RNToolBar createViewInstance(ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        return new RNToolBar(reactContext);
    }


    /**
     * Each title update also reinstalls the back arrow and a listener that calls the current
     * activity's onBackPressed.
     */
    @ReactProp(name = "text")
    public void setText(RNToolBar RNToolBar, @Nullable String title) {
        RNToolBar.getToolbar().setTitle(title);
        RNToolBar.getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_white);

        RNToolBar.getToolbar().setNavigationOnClickListener(v -> {
            reactContext.getCurrentActivity().onBackPressed();
        });

    }

    /**
     * Setting this prop makes the right button visible, even when the text is null.
     */
    @ReactProp(name = "rightText")
    public void setRightText(RNToolBar RNToolBar, @Nullable String title) {
        RNToolBar.getRightBtn().setVisibility(View.VISIBLE);
        RNToolBar.getRightBtn().setText(title);
    }

    /**
     * When true, it keeps the left, top and bottom drawables and puts the pull-down arrow on the
     * right. Bounds are set first because setCompoundDrawables uses the drawable's own bounds.
     * When false, all four drawables are cleared, not only the arrow.
     */
    @ReactProp(name = "rightTextSelectArrow")
    public void setRightTextSelectArrow(RNToolBar RNToolBar, boolean isShow) {
        //加箭头。。通用方法,后面有需要再抽
        if (isShow) {
            Drawable right = reactContext.getResources().getDrawable(R.drawable.new_action_pull_down);
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            RNToolBar.getRightBtn().setCompoundDrawables(RNToolBar.getRightBtn().getCompoundDrawables()[0], RNToolBar.getRightBtn().getCompoundDrawables()[1], right, RNToolBar.getRightBtn().getCompoundDrawables()[3]);
        } else {
            RNToolBar.getRightBtn().setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, final RNToolBar parent) {
        super.addEventEmitters(reactContext, parent);
        final EventDispatcher mEventDispatcher =
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        // Every tap dispatches a click event for this view's id with position -1.
        parent.getRightBtn().setOnClickListener(v -> {
            mEventDispatcher.dispatchEvent(
                    new ToolbarClickEvent(parent.getId(), -1));
        });
    }

}
