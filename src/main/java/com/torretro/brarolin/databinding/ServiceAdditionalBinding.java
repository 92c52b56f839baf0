package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import android.support.v7.widget.RecyclerView;
import brarolin.dz.base.ui.widget.edittext.IdcareEditText;
import brarolin.dz.base.ui.widget.edittext.NameEditText;
import com.bralevex.core.statelayout.StateLayout;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;

/**
 * Binding of view_service_additional, the additional services of an airport order: the state layout
 * over the service list, the expand row with its arrow, and the passenger's ID number and name shown
 * once a service is ticked; the click handler gets the expand row.
 */
public class ServiceAdditionalBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.service_state_layout, 1);
        sViewsWithIds.put(R.id.rv_services, 2);
        sViewsWithIds.put(R.id.rl_expand, 3);
        sViewsWithIds.put(R.id.iv_expand_arrow, 4);
        sViewsWithIds.put(R.id.v_selected_info_line, 5);
        sViewsWithIds.put(R.id.ll_selected_info, 6);
        sViewsWithIds.put(R.id.et_service_id_card, 7);
        sViewsWithIds.put(R.id.et_service_name, 8);
    }

    public final StateLayout stateLayout;
    public final RecyclerView recyclerView;
    public final RelativeLayout expandLayout;
    public final ImageView arrowView;
    public final View selectedInfoLine;
    public final LinearLayout selectedInfoLayout;
    public final IdcareEditText idCardView;
    public final NameEditText nameView;
    private ClickHandler click;
    /** 0x1: a new click handler; 0x2: bind everything again. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public ServiceAdditionalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.stateLayout = (StateLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.expandLayout = (RelativeLayout) bindings[3];
        this.arrowView = (ImageView) bindings[4];
        this.selectedInfoLine = (View) bindings[5];
        this.selectedInfoLayout = (LinearLayout) bindings[6];
        this.idCardView = (IdcareEditText) bindings[7];
        this.nameView = (NameEditText) bindings[8];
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
            this.expandLayout.setOnClickListener(listener);
        }
    }
}
