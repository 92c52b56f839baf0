package com.torretro.brarolin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;

/**
 * Binding of new_pay_my_excellent_cost_activity: the coupon list for paying (title, right button, count, refresh layout, list and empty view). The click handler set by setClick receives the clicked view and tells
 * them apart by id.
 */
public class PayCostBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.btn_Right, 2);
        sViewsWithIds.put(R.id.tv_coupon_count, 3);
        sViewsWithIds.put(R.id.refreshLayout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.empty_view, 6);
        sViewsWithIds.put(R.id.iv_head_left, 7);
    }

    public final TextView tvTitle;
    public final Button btnRight;
    public final TextView tvCouponCount;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView emptyView;
    private final ImageView ivHeadLeft;

    // variables
    private ClickHandler click;
    private OnClickListenerImpl clickListener;
    /** Bit 0x1 marks a new click handler, 0x2 a forced rebind. */
    private long dirtyFlags = 0xffffffffffffffffL;

    public PayCostBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.tvTitle = (TextView) bindings[1];
        this.btnRight = (Button) bindings[2];
        this.tvCouponCount = (TextView) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        this.emptyView = (TextView) bindings[6];
        this.ivHeadLeft = (ImageView) bindings[7];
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

    /** Variable 1 is the click handler. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setClick((ClickHandler) variable);
            return true;
        }
        return false;
    }

    public void setClick(ClickHandler click) {
        this.click = click;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x3L) == 0) {
            return;
        }
        OnClickListenerImpl listener = null;
        if (click != null) {
            if (clickListener == null) {
                clickListener = new OnClickListenerImpl();
            }
            listener = clickListener.setHandler(click);
        }
        // A null handler leaves every clickable view without a listener.
        this.btnRight.setOnClickListener(listener);
        this.ivHeadLeft.setOnClickListener(listener);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ClickHandler value;

        public OnClickListenerImpl setHandler(ClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onClick(view);
        }
    }
}
