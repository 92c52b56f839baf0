/*
 * A ClearEditText subclass used for login fields that adds hasText(). The one-argument constructor
 * passes null attributes to the two-argument one.
 */
package com.torretro.brarolin.widget.edittext.phone;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

public class LoginInputEditText extends brarolin.dz.base.ui.widget.edittext.ClearEditText {
    public LoginInputEditText(Context context) {
        this(context, null);
    }

    public LoginInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when the current text is non-empty; subclasses override this with stricter rules.
     */
    public boolean hasText() {
        return !TextUtils.isEmpty(getText().toString());
    }
}
