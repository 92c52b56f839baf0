package com.torretro.brarolin.widget.bottomview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torretro.brarolin.model.vo.result.SelectOneResultBean;

import brarolin.dz.business.common.model.ShareData;
import brarolin.dz.business.common.ui.widget.ShareDialog;

/** Shares a page (its title, introduction, icon and link) through the app's share dialog. */
public class ShareBottomView extends BottomView {
    private final Context context;
    private ShareData data;
    private ShareDialog dialog;

    public ShareBottomView(Context context, int theme) {
        super(context, theme, new View(context));
        this.context = context;
    }

    public void setResultBean(SelectOneResultBean resultBean) {
        SelectOneResultBean.DataBean bean = resultBean.getData();
        data = bean == null ? null : new ShareData(bean.getTitle(), bean.getIntroduce(), bean.getIcon(), bean.getShareUrl());
        if (dialog != null && dialog.isShowing()) {
            dismiss();
            show(true);
        }
    }

    @Override
    public void show(boolean canceledOnTouchOutside) {
        dialog = new ShareDialog.Builder((Activity) context).setData(data).build();
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
