package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;

/**
 * Binding of view_select_ios, the two-row picker: each row's name and tick mark, and the cancel text;
 * the click handler gets both rows and the cancel text.
 */
public class ViewSelectIosBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_canal, 1);
        sViewsWithIds.put(R.id.rl_select_ios_item_name_1, 2);
        sViewsWithIds.put(R.id.text_item_name_1, 3);
        sViewsWithIds.put(R.id.mark_item_name_1, 4);
        sViewsWithIds.put(R.id.rl_select_ios_item_name, 5);
        sViewsWithIds.put(R.id.text_item_name, 6);
        sViewsWithIds.put(R.id.mark_item_name, 7);
    }

    public final TextView tvCanal;
    public final RelativeLayout rlSelectIosItemName1;
    public final TextView textItemName1;
    public final ImageView markItemName1;
    public final RelativeLayout rlSelectIosItemName;
    public final TextView textItemName;
    public final ImageView markItemName;
    private ClickHandler click;
    /** 0x1: a new click handler; 0x2: bind everything again. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public ViewSelectIosBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.tvCanal = (TextView) bindings[1];
        this.rlSelectIosItemName1 = (RelativeLayout) bindings[2];
        this.textItemName1 = (TextView) bindings[3];
        this.markItemName1 = (ImageView) bindings[4];
        this.rlSelectIosItemName = (RelativeLayout) bindings[5];
        this.textItemName = (TextView) bindings[6];
        this.markItemName = (ImageView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /** The layout declares no variables that are set by id. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setClick(ClickHandler click) {
        this.click = click;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x3L) != 0) {
            // A null handler takes the clicks away again.
            final ClickHandler handler = click;
            View.OnClickListener listener = handler == null ? null : handler::onClick;
            this.tvCanal.setOnClickListener(listener);
            this.rlSelectIosItemName1.setOnClickListener(listener);
            this.rlSelectIosItemName.setOnClickListener(listener);
        }
    }
}
