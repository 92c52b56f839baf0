package com.ixdevan.util;

import com.ixdevan.utils.ToastUtils;

/** Short toast, the older name of ToastUtils.showShortToast. */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.showShortToast(msg);
    }
}
