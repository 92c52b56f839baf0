/*
 * Turns a list of SelectBean items into rows for the select dialog. For each position it inflates
 * item_selectdialog_common, puts the bean's contentShow in tv_title, and passes taps on the
 * vContent row to the listener held by DialogBaseAdapter.
 */
package com.torretro.brarolin.module.user.ui.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.item.SelectBean;
import com.torretro.brarolin.widget.dailog.select.DialogBaseAdapter;

import java.util.List;

public class SelectListAdapter<T extends SelectBean> extends DialogBaseAdapter {
    private TextView titleView;
    private LinearLayout contentView;
    private final List<T> items;

    public SelectListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public View createView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selectdialog_common, parent, false);
        // These fields are overwritten on every call, so after the dialog builds its rows they
        // point at the last row only.
        titleView = view.findViewById(R.id.tv_title);
        contentView = (LinearLayout) view.findViewById(R.id.vContent);
        final SelectBean bean = items.get(position);
        titleView.setText(bean.contentShow);
        // The row view, bean and position are captured for each call, so a tap reports its own
        // item. view1 is the tapped vContent view.
        contentView.setOnClickListener(view1 -> onItemClick(view, bean, position, view1));
        return view;
    }

    private void onItemClick(View view, SelectBean bean, int position, View view1) {
        // With no listener set, taps do nothing and the dialog stays open.
        if (listener != null) {
            listener.onSelect(view, bean, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the dialog shows only its own layout.
        return items == null ? 0 : items.size();
    }

    public static class SimpleSelectBean extends SelectBean {
        public SimpleSelectBean(String contentShow) {
            this.contentShow = contentShow;
        }
    }
}
