package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;

/**
 * Binding of view_car_type, the three car types side by side (comfort, commerce, luxury), each an icon
 * over its name; the click handler gets the three.
 */
public class CarTypeViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.comfort_car_Linear, 1);
        sViewsWithIds.put(R.id.comfort_car_icon, 2);
        sViewsWithIds.put(R.id.comfort_car_name, 3);
        sViewsWithIds.put(R.id.commerce_car_Linear, 4);
        sViewsWithIds.put(R.id.commerce_car_icon, 5);
        sViewsWithIds.put(R.id.commerce_car_name, 6);
        sViewsWithIds.put(R.id.luxury_car_Linear, 7);
        sViewsWithIds.put(R.id.luxury_car_icon, 8);
        sViewsWithIds.put(R.id.luxury_car_name, 9);
    }

    public final LinearLayout comfortCarLinear;
    public final ImageView comfortCarIcon;
    public final TextView comfortCarName;
    public final LinearLayout commerceCarLinear;
    public final ImageView commerceCarIcon;
    public final TextView commerceCarName;
    public final LinearLayout luxuryCarLinear;
    public final ImageView luxuryCarIcon;
    public final TextView luxuryCarName;
    private ClickHandler click;
    /** 0x1: a new click handler; 0x2: bind everything again. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public CarTypeViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.comfortCarLinear = (LinearLayout) bindings[1];
        this.comfortCarIcon = (ImageView) bindings[2];
        this.comfortCarName = (TextView) bindings[3];
        this.commerceCarLinear = (LinearLayout) bindings[4];
        this.commerceCarIcon = (ImageView) bindings[5];
        this.commerceCarName = (TextView) bindings[6];
        this.luxuryCarLinear = (LinearLayout) bindings[7];
        this.luxuryCarIcon = (ImageView) bindings[8];
        this.luxuryCarName = (TextView) bindings[9];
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
            this.comfortCarLinear.setOnClickListener(listener);
            this.commerceCarLinear.setOnClickListener(listener);
            this.luxuryCarLinear.setOnClickListener(listener);
        }
    }
}
