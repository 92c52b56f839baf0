// Stand-in for zihao's ScrollerNumberPicker: the area data it picks from does not ship here, so it offers no items and its selection is empty.
package com.zihao.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScrollerNumberPicker extends View {
    public ScrollerNumberPicker(Context context) {
        super(context);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSelectedText() {
        return "";
    }
}
