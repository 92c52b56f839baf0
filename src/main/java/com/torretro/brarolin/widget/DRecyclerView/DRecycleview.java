/*
 * A RecyclerView subclass with no behaviour of its own: both shorter constructors pass down to the
 * three-argument one, supplying null attributes and a zero default style.
 */
package com.torretro.brarolin.widget.DRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DRecycleview extends RecyclerView{
    public DRecycleview(Context context) {
        this(context,null);
    }

    public DRecycleview(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DRecycleview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
