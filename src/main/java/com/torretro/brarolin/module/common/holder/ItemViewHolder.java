package com.torretro.brarolin.module.common.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item ViewHolder
 *
 * @param <D> item 数据类型
 */
public abstract class ItemViewHolder<D> extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定
     *
     * @param d 绑定的数据
     */
    public void bind(D d) {
        // Subclasses put their binding in onBind; bind only forwards to it.
        onBind(d);
    }

    protected abstract void onBind(D d);
}
