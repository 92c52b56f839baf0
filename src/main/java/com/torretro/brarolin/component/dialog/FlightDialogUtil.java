package com.torretro.brarolin.component.dialog;

import android.content.Context;

import com.torretro.brarolin.R;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.business.common.model.OrderDetailRequestBean;

/** Dialogs of the airport trips. */
public class FlightDialogUtil {
    /** Tells the passenger which driver and car have taken the order. */
    public static void show(Context context, OrderDetailRequestBean order) {
        new CommonDialog.MessageDialogBuilder(context)
                .setTitle(context.getString(R.string.dialog_title_dispatch))
                .setMessage(context.getString(R.string.dialog_message_dispatch, order.getCarUserName(),
                        order.getCarColor(), order.getCarBrand(), order.getCarNumber()))
                .setPositiveButton(context.getString(R.string.ep_button_know), (dialog, which) -> dialog.dismiss())
                .show();
    }
}
