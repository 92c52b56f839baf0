// Stand-in for zihao's WindowUtils: a bottom popup with a CityPicker whose confirm hands the picked province, city and district to the callback.
package com.zihao.city;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class WindowUtils {
    public static void showPopupWindow(Context context, Callback callback) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        CityPicker picker = new CityPicker(context);
        Button ok = new Button(context);
        ok.setText("确定");
        content.addView(ok);
        content.addView(picker);
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ok.setOnClickListener(v -> {
            window.dismiss();
            callback.response(picker.province.getSelectedText(), picker.city.getSelectedText(), picker.district.getSelectedText());
        });
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface Callback {
        void response(String... params);
    }
}
