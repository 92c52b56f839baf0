package com.torretro.brarolin.widget.dailog;

import android.content.Context;

import brarolin.dz.business.core.http.loading.LoadingManager;

/** Dialogs of the older screens: the progress dialog, on the app's loading dialog. */
public class DialogUtil {

    /** Closes the dialog it was returned with. */
    public interface DialogDismissListener {
        void dismiss();
    }

    /** Shows the loading dialog (title and message are the loading dialog's own). */
    public static DialogDismissListener showProgressDialog(Context context, String title, String message) {
        LoadingManager.getInstance().show(context);
        return () -> LoadingManager.getInstance().dismiss();
    }
}
