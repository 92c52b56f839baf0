/*
 * Shows a dialog whose rows are built by a DialogBaseAdapter. The constructor inflates
 * select_dialog through BaseDialog, keeps the ly_content container and makes tv_canal dismiss the
 * dialog. setAdapter clears that container and asks the adapter for one view per item. Builder
 * holds the context and adapter, attaches the select listener to the adapter, and creates the
 * dialog once, then reuses it on later calls and applies the adapter again each time.
 */
package com.torretro.brarolin.module.user.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.widget.dailog.select.DialogBaseAdapter;

import brarolin.dz.business.common.widget.BaseDialog;

public class SelectDialog extends BaseDialog {
    Context context3;
    DialogBaseAdapter adapter;
    private LinearLayout contentLayout;

    public SelectDialog(Context context) {
        this(context, R.style.BottomViewTheme_Defalut);
    }

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId, R.layout.select_dialog);
        this.context3 = context;
        // contentLayout is looked up only here, and setAdapterInternal uses it without a null
        // check, so select_dialog must contain ly_content as a LinearLayout.
        contentLayout = (LinearLayout) this.contentView.findViewById(R.id.ly_content);
        this.contentView.findViewById(R.id.tv_canal).setOnClickListener(this::onCancelClick);
    }


    private void onCancelClick(View view) {
        dismiss();
    }

    public void setAdapter(DialogBaseAdapter adapter) {
        this.setAdapterInternal(adapter);
    }

    public DialogBaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * A null adapter is ignored, so the previous adapter and its rows stay.
     */
    private void setAdapterInternal(DialogBaseAdapter adapter) {
        if (null == adapter) {
            return;
        }
        this.adapter = adapter;
        // Rows are rebuilt from scratch rather than appended. For example, an adapter with 3 items
        // leaves exactly 3 children, whatever the dialog showed before.
        contentLayout.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            contentLayout.addView(adapter.createView(contentLayout, i));
        }

    }


    public static class Builder {
        private Context context;
        private SelectDialog dialog;
        private DialogBaseAdapter adapter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdapter(DialogBaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /**
         * Call setAdapter first, or this throws NullPointerException. The listener is stored on
         * the adapter, so a later setAdapter with another adapter drops it.
         */
        public Builder setOnSelectListener(DialogBaseAdapter.IOSSelectDialogListener listener) {
            if (adapter == null) {
                throw new NullPointerException("IOSDialogBaseAdapter can't null, please call setAdapter!");
            }
            adapter.setIOSSelectDialogListener(listener);
            return this;
        }

        public SelectDialog create() {
            // A second create or show returns the same instance and applies the current adapter to
            // it again.
            dialog = dialog == null ? new SelectDialog(context) : dialog;
            if (adapter != null) {
                dialog.setAdapter(adapter);
            }
            return dialog;
        }

        public SelectDialog show() {
            return this.showDialog(0);
        }

        public SelectDialog showDialog(int x) {
            SelectDialog dialog = this.create();
            dialog.show(true);
            return dialog;
        }
    }


}
