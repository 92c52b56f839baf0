/*
 * Base RecyclerView adapter that keeps its items in one list, lets callers add, replace or clear
 * them with an optional full refresh, and picks each row's view type through an optional mapper.
 * View holders built from the inner holder class pass click and long-click events to the adapter's
 * item listener, along with the holder's current adapter position.
 */
package com.ixdevan.module.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于所有RecyclerView Adapter的简单封装，简化大量的自定义Adapter逻辑
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected ItemListener itemListener;
    protected List<T> datas = new ArrayList<>();

    private ViewTypeMapper<T> viewTypeMapper;

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void addDatas(ArrayList<T> list, boolean isNeedRefresh) {

        if (list == null || list.size() < 0) {
            return;
        }

        datas.addAll(list);

        if (isNeedRefresh) notifyDataSetChanged();

    }

    public void setDatas(ArrayList<T> list, boolean isNeedRefresh) {

        if (list == null) return;

        // The copy is skipped when the caller passes the adapter's own list, because clearing
        // first would empty the source and leave zero items.
        if (list != datas) {
            datas.clear();
            datas.addAll(list);
        }
        if (isNeedRefresh) notifyDataSetChanged();
    }

    public void clearDatas(boolean isNeedRefresh) {
        datas.clear();
        if (isNeedRefresh) notifyDataSetChanged();
    }

    public List<T> getDatas() {
        // Returns the live list, so changes made through it are not shown until the caller
        // triggers a refresh.
        return datas;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);

            // The listener is read when the holder is built, so holders created before
            // setItemListener get no click handling.
            if (itemListener != null) {
                itemView.setOnClickListener(v -> {
                    onItemClick(itemView, v);
                });
                itemView.setOnLongClickListener(v -> onItemLongClick(itemView, v));
            }
        }

        private void onItemClick(View itemView, View v) {
            itemListener.onItemClick(itemView, getAdapterPosition());
        }

        private boolean onItemLongClick(View itemView, View v) {
            itemListener.onItemLongClick(itemView, getAdapterPosition());
            // Returns false, so the long press is not reported as consumed.
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (viewTypeMapper != null) {
            // The mapper sees the item at this position; without a mapper, the base class view
            // type is used.
            return viewTypeMapper.onViewType(datas.get(position));
        }
        return super.getItemViewType(position);
    }

    /**
     * 配置多种ViewType的Adapter，可使用本方法直接配置
     */
    public void setOnViewTypeMapper(ViewTypeMapper<T> viewTypeMapper) {
        this.viewTypeMapper = viewTypeMapper;
    }

    public interface ViewTypeMapper<ITEM> {
        int onViewType(ITEM item);
    }

    public interface ItemListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    public static class EmptyItemListener implements ItemListener {

        @Override
        public void onItemClick(View v, int position) {
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    }

}
