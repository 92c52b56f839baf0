package com.torretro.brarolin.widget.bottomview;

import android.content.Context;

import com.torretro.brarolin.module.order.ui.view.IOSSelectView;

/**
 * Bottom sheet with the two-row picker IOSSelectView (who pays: row 0 the rider, row 1 the
 * caller) and its cancel text; choices go to the listener, which dismisses the sheet.
 */
public class IosSelectDialog extends BottomView {

    public IosSelectDialog(Context context, int theme) {
        super(context, theme, new IOSSelectView(context));
    }

    public void setIOSSelectViewListener(IOSSelectView.SelectListener listener) {
        ((IOSSelectView) getView()).setIOSSelectViewListener(listener);
    }
}
