package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;

/**
 * Binding of view_airport_header, the two tabs in the airport screen's toolbar: pick-up and drop-off,
 * each a title over an indicator bar; the click handler gets both tabs.
 */
public class AirportHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_pickup, 1);
        sViewsWithIds.put(R.id.tv_pickup, 2);
        sViewsWithIds.put(R.id.v_pickup_indicator, 3);
        sViewsWithIds.put(R.id.rl_dropoff, 4);
        sViewsWithIds.put(R.id.tv_dropoff, 5);
        sViewsWithIds.put(R.id.v_dropoff_indicator, 6);
    }

    public final RelativeLayout rlPickup;
    public final TextView pickupText;
    public final View pickupIndicator;
    public final RelativeLayout rlDropoff;
    public final TextView dropoffText;
    public final View dropoffIndicator;
    private ClickHandler click;
    /** 0x1: a new click handler; 0x2: bind everything again. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public AirportHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rlPickup = (RelativeLayout) bindings[1];
        this.pickupText = (TextView) bindings[2];
        this.pickupIndicator = (View) bindings[3];
        this.rlDropoff = (RelativeLayout) bindings[4];
        this.dropoffText = (TextView) bindings[5];
        this.dropoffIndicator = (View) bindings[6];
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
            this.rlPickup.setOnClickListener(listener);
            this.rlDropoff.setOnClickListener(listener);
        }
    }
}
