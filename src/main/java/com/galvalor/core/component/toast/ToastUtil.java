package com.galvalor.core.component.toast;

import android.widget.Toast;

import com.galvalor.core.Saturn;

/** Shows short toasts with the core's application context. */
public class ToastUtil {
    public static void show(String msg) {
        Toast.makeText(Saturn.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
