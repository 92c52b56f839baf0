/*
 * Starts the DzcxUser React component. When the intent carries a non-empty extra_rooter, it is
 * passed to JS as the pageflag launch option.
 */
package com.torretro.brarolin.component.rn.module.company;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.torretro.brarolin.component.rn.base.DzcxReactActivityDelegate;

public class ContactusReactActivity extends ReactActivity {

    String extraRooter;

    DzcxReactActivityDelegate delegate;

    @Override
    protected String getMainComponentName() {
        return "DzcxUser";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // Kept in a field so onCreate can set launch options on it.
        delegate = new DzcxReactActivityDelegate(this, getMainComponentName());
        return delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            extraRooter = getIntent().getStringExtra("extra_rooter");
        }
        // Options go onto the delegate before super.onCreate, since ReactActivity's onCreate hands
        // off to the delegate that starts the component.
        if (!TextUtils.isEmpty(extraRooter)) {
            Bundle bundle = new Bundle();
            bundle.putString("pageflag", extraRooter);
            delegate.setLaunchOptions(bundle);
        }
        super.onCreate(savedInstanceState);

    }
}
