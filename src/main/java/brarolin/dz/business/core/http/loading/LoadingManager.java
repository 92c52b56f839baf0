/*
 * Keeps one process-wide handle to the current loading dialog. Calling show closes any previous
 * dialog before opening a new one with no text and no cancel listener, so at most one dialog is
 * tracked at a time, and dismiss closes that dialog and clears the handle.
 */
package brarolin.dz.business.core.http.loading;

import android.content.Context;

public class LoadingManager {

    private static LoadingManager instance;
    private LoadingDialogs.DismissCallback dialog;

    private LoadingManager() {
    }

    /**
     * Lazy creation is synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized LoadingManager getInstance() {
        if (instance == null)
            instance = new LoadingManager();
        return instance;
    }

    public void show(Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // showLoading can return null for an unusable context; the field then stays null, and the
        // next dismiss does nothing.
        dialog = LoadingDialogs.showLoading(context, null,"");
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
