/*
 * A generic RecyclerView adapter base that keeps a list of items and binds each one to its holder
 * through ItemViewHolder.bind. Subclasses supply only createItemHolder. An optional ViewTypeMapper
 * turns each item into a view type, which is then passed back to createItemHolder.
 */
package com.torretro.brarolin.module.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torretro.brarolin.module.common.holder.ItemViewHolder;

import java.util.List;

public abstract class ListRecyclerAdapter<ITEM> extends RecyclerView.Adapter {

    private ViewTypeMapper<ITEM> viewTypeMapper;

    private List<ITEM> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast relies on every holder coming from createItemHolder, which returns
        // ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    protected abstract ItemViewHolder createItemHolder(ViewGroup parent, int viewType);


    public void bindItem(ItemViewHolder holder, int position) {
        // With no list set, or a null holder, binding is skipped.
        if (holder != null && items != null) {
            holder.bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void setData(List<ITEM> items) {
        // The list is kept by reference and the whole view is redrawn.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a mapper, the default RecyclerView type 0 is used for every row.
        if (viewTypeMapper != null)
            return viewTypeMapper.mapViewType(items.get(position));
        return super.getItemViewType(position);
    }



    public void setOnViewTypeMapper(ViewTypeMapper<ITEM> viewTypeMapper) {
        this.viewTypeMapper = viewTypeMapper;
    }

    public interface ViewTypeMapper<ITEM> {
        int mapViewType(ITEM item);
    }
}
