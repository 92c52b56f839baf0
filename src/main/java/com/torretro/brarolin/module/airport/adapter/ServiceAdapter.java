package com.torretro.brarolin.module.airport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.item.ServicesBean;

import java.util.List;

/**
 * Rows of the additional services of an airport order: a tick, the name and the price. Ticking a
 * row reports its position and new state to the select listener; the row's isSelect is left to
 * the listener.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceHolder> {

    public interface ServiceSelectListener {
        void onSelectChanged(int position, boolean isCheck);
    }

    private List<ServicesBean> data;
    private ServiceSelectListener selectListener;

    public ServiceAdapter(List<ServicesBean> data) {
        this.data = data;
    }

    public void setData(List<ServicesBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectListener(ServiceSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_additional_service, parent, false);
        return new ServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(final ServiceHolder holder, int position) {
        ServicesBean bean = data.get(position);
        holder.nameView.setText(bean.getName());
        holder.priceView.setText(bean.getPrice());
        holder.checkBox.setChecked(bean.isSelect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                boolean checked = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(checked);
                if (selectListener != null) {
                    selectListener.onSelectChanged(pos, checked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ServiceHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView nameView;
        final TextView priceView;

        ServiceHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_service_select);
            nameView = itemView.findViewById(R.id.tv_service_name);
            priceView = itemView.findViewById(R.id.tv_service_price);
        }
    }
}
