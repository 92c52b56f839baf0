/*
 * Keeps at most one progress dialog on screen through a single shared instance. show first
 * dismisses any dialog it opened earlier, then stores the new dismiss handle, and dismiss uses
 * that handle.
 */
package com.torretro.brarolin.helper;

import android.content.Context;

import com.torretro.brarolin.widget.dailog.DialogUtil;

public class DialogHelper {
    private static DialogHelper instance;

    private DialogUtil.DialogDismissListener dismissListener;

    private DialogHelper() {
    }

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void show(Context context) {
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
        dismissListener = DialogUtil.showProgressDialog(context, null, "");
    }

    /**
     * The handle is kept after dismissing, so calling this again calls dismiss on the same handle
     * again.
     */
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }
}
