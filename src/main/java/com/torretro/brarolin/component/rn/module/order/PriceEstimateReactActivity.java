/*
 * Hosts the DzcxUser React component through DzcxReactActivityDelegate and sets no launch options
 * of its own.
 */
package com.torretro.brarolin.component.rn.module.order;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.torretro.brarolin.component.rn.base.DzcxReactActivityDelegate;

public class PriceEstimateReactActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "DzcxUser";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new DzcxReactActivityDelegate(this, getMainComponentName());
    }
}
