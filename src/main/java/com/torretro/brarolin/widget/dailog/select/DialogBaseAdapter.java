/*
 * Base for select-dialog items: subclasses build the item views and report the count, and the
 * listener stored here lets them report a selection with its view, data and position.
 */
package com.torretro.brarolin.widget.dailog.select;

import android.view.View;
import android.view.ViewGroup;

public abstract class DialogBaseAdapter<T> {
    protected IOSSelectDialogListener listener;
    /**
     *  获取布局
     */
    public abstract View createView(ViewGroup parent ,int viewType);

    /**
     * 获取数量
     */
    public abstract int getItemCount();

    public void setIOSSelectDialogListener(IOSSelectDialogListener listener){
        this.listener  = listener;
    }

    public interface  IOSSelectDialogListener<T>{
         void onSelect(View view, T data, int position);
    }
    /**
     * Does nothing by default; subclasses may override it to mark a position.
     */
    public void setCurrentItem(int position) {

    }
}
