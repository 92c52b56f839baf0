// Stand-in for zihao's CityPicker: province, city and district pickers side by side.
package com.zihao.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CityPicker extends LinearLayout {
    final ScrollerNumberPicker province;
    final ScrollerNumberPicker city;
    final ScrollerNumberPicker district;

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        province = add(context);
        city = add(context);
        district = add(context);
    }

    private ScrollerNumberPicker add(Context context) {
        ScrollerNumberPicker picker = new ScrollerNumberPicker(context);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
