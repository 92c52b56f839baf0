package com.torretro.brarolin.module.user.ui.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torretro.brarolin.R;

/** Bottom popup that offers the camera (bt_paizhao) or the gallery (bt_xiangce) to the given listener. */
public class PhotoPickPopup extends PopupWindow {

    public PhotoPickPopup(Activity context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_photo_pick, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.bt_paizhao).setOnClickListener(listener);
        getContentView().findViewById(R.id.bt_xiangce).setOnClickListener(listener);
    }
}
