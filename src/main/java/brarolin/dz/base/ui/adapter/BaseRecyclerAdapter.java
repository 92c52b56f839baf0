/*
 * Generic RecyclerView adapter base that keeps its items in an ArrayList and reports its size as
 * the item count. Subclasses create ItemViewHolder rows whose clicks and long clicks go to one
 * shared listener along with the row's adapter position.
 */
package brarolin.dz.base.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * 泛型RecycleViewAdapter
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter{
    protected ArrayList<T> datas = new ArrayList<>();

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(ArrayList<T> datas){
        this.datas = datas;
    }



    @Override
    public int getItemCount() {
        // A null list passed to the constructor counts as zero items.
        return datas == null ? 0 : datas.size();
    }

    /**
     *
     * @param ifUpdateUI 是否立即刷新
     */
    public void setDatas(ArrayList<T> newDatas,boolean ifUpdateUI){
        if(newDatas == null)
            return;
        // If the same list is passed back, clearing first would empty it before addAll copied from
        // it, so the copy is skipped.
        if(newDatas != datas){
            datas.clear();
            datas.addAll(newDatas);
        }
        if(ifUpdateUI){
            notifyDataSetChanged();
        }
    }

    public void clearDatas(boolean ifUpdateUI){
        this.datas.clear();
        if(ifUpdateUI){
            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getDatas() {
        return datas;
    }


    private OnItemClickListener itemListener;
    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
        void onItemLongClick(View v, final int position);
    }

    public static class SimpleItemListener implements OnItemClickListener{

        @Override
        public void onItemClick(View v, int position) {

        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view){
            super(view);
            // The listener is read when the holder is built, so setItemListener must be called
            // before rows are created, or those rows get no click handlers.
            if (itemListener != null) {
                view.setOnClickListener(v -> onItemClick(view,v));
                view.setOnLongClickListener(v -> onItemLongClick(view,v));
            }
        }

        private void onItemClick(View view, View v) {
            // getAdapterPosition can return NO_POSITION (-1), for example when the item was
            // removed before the click is handled.
            itemListener.onItemClick(view, getAdapterPosition());
        }

        private boolean onItemLongClick(View view, View v) {
            itemListener.onItemLongClick(view, getAdapterPosition());
            // Returning false leaves the long press unconsumed, so the framework also delivers a
            // normal click when the finger lifts.
            return false;
        }


    }
}
