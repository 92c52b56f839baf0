/*
 * Supplies the BaseBottomDialogThem style and the dialog_dzcx_bottom base layout to BaseDialog,
 * naming itself as the chained type so setter calls keep returning a BottomDialog.
 */
package brarolin.dz.base.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import brarolin.dz.base.R;

/**
 * Description : 底部弹出的 dialog
 */

public class BottomDialog extends BaseDialog<BottomDialog> {

    public BottomDialog(@NonNull Context context) {
        super(context, R.style.BaseBottomDialogThem);
    }

    @Override
    int getBaseLayout() {
        return R.layout.dialog_dzcx_bottom;
    }
}
