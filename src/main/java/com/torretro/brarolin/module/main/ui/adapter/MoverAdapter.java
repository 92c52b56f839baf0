package com.torretro.brarolin.module.main.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.oldBean.NewName;
import com.torretro.brarolin.module.common.activity.SelectAddressActivity;
import com.torretro.brarolin.module.remover.ui.activity.NewRemoveDetailActivity;

import java.util.List;

/**
 * Binds move address rows. Each row opens address selection or the move detail screen, and both
 * receive the row item's id.
 */
public class MoverAdapter extends BaseAdapter {
    private Context context;
    private List<NewName> items;

    public MoverAdapter(Context context, List<NewName> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled, so the child views are looked up once and kept in the tag. Every bind
        // must set text and visibility again, or the previous item's state shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_new_remove_item, null);
            viewHolder = new ViewHolder();
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.remove_information);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.romove_name_add);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.romove_phone_add);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_adress_detail_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NewName item = items.get(position);
        if (item != null) {
            viewHolder.addressView.setText(items.get(position).getAddress());
            // An empty or null name hides the view. The VISIBLE branch is needed because a
            // recycled row may arrive already hidden.
            if (TextUtils.isEmpty(items.get(position).getName())) {
                viewHolder.nameView.setText("");
                viewHolder.nameView.setVisibility(View.GONE);
            } else {
                viewHolder.nameView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setText(items.get(position).getName());
            }
            viewHolder.phoneView.setText(items.get(position).getPhone());
        } else {
            viewHolder.addressView.setText("");
            viewHolder.nameView.setText("");
            viewHolder.nameView.setVisibility(View.GONE);
            viewHolder.phoneView.setText("");
        }
        // Both listeners are replaced on every bind so they capture this position's item. The
        // view's Context is cast to Activity, so rows must be hosted in an Activity. Both clicks
        // use the same request code, so the host receives one code for either screen.
        viewHolder.addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) return;
                // 默认显示上海市
                Intent intent = new Intent(viewHolder.addressView.getContext(), SelectAddressActivity.class);
                intent.putExtra("up", 0);
                intent.putExtra("city", "上海市");
                intent.putExtra("address", "");
                intent.putExtra("ismove", "1");
                intent.putExtra("id",item.get_id());
                ((Activity) viewHolder.addressView.getContext()).startActivityForResult(intent, 0x4E33);
            }
        });
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) return;
                Intent intent = new Intent();
                intent.setClass(viewHolder.container.getContext(),NewRemoveDetailActivity.class);
                intent.putExtra("send","5");
                intent.putExtra("id",item.get_id());
                ((Activity)viewHolder.container.getContext()).startActivityForResult(intent,0x4E33);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        LinearLayout container;
        TextView nameView;
        TextView phoneView;
        TextView addressView;
    }
}
