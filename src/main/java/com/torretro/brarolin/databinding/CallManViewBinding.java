package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.module.user.ui.widget.CommonJmpView;

/**
 * Binding of view_callman, who calls and who pays: the rider row (crvContact), the divider and the
 * payer row (crvPay) shown when calling for someone else; the click handler gets both rows.
 */
public class CallManViewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.crv_contact, 1);
        sViewsWithIds.put(R.id.pay_divider, 2);
        sViewsWithIds.put(R.id.crv_pay, 3);
    }

    public final CommonJmpView crvContact;
    public final View payDivider;
    public final CommonJmpView crvPay;
    private ClickHandler click;
    /** 0x1: a new click handler; 0x2: bind everything again. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public CallManViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.crvContact = (CommonJmpView) bindings[1];
        this.payDivider = (View) bindings[2];
        this.crvPay = (CommonJmpView) bindings[3];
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
            this.crvContact.setOnClickListener(listener);
            this.crvPay.setOnClickListener(listener);
        }
    }
}
